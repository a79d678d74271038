// Stand-in for the EBS payment SDK (not served; a billing service). It takes no payment: nothing
// is ever paid through it, so the SDK's paid return screen (PaymentSuccessActivity) is not reached
// in a real run. It keeps what that screen reports.
package com.ebs.android.sdk;

public class PaymentRequest {

    private static final PaymentRequest INSTANCE = new PaymentRequest();
    private String paymentResponse = "";
    private String paymentId = "";

    public static PaymentRequest getInstance() {
        return INSTANCE;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
