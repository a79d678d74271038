/*
 * Shows the confirm mobile number layout and nothing more; it attaches no listeners and holds no
 * state.
 */
package com.weldalin.paras;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class U_ConfirmMobileNoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u__confirm_mobile_no);
    }
}
