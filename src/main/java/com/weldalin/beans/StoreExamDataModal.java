/*
 * Serializable record for one store item, mostly Strings plus a long _id and a list of
 * PurchasedSeriesTestListModal tests, so writing it out includes the nested tests. Only Status
 * starts empty; the other Strings start null, and the test list starts as an empty ArrayList.
 */
package com.weldalin.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreExamDataModal implements Serializable
{
    String ID;
    String seriesId;
    String testName;
    /**
     * Price is text, so no numeric check or conversion happens here.
     */
    String Price;
    String Image;
    String Publisher;
    String EbookLink;
    String TestType;
    /**
     * The long _id starts at 0 and is separate from the String ID, so the two identifiers are set
     * independently.
     */
    long _id;
    String Status="";
    String Payment_status;

    public String getPayment_status() {
        return Payment_status;
    }

    public void setPayment_status(String payment_status) {
        Payment_status = payment_status;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's list.
     */
    public ArrayList<PurchasedSeriesTestListModal> getPurchasedSeriesTestListModalArrayList() {
        return purchasedSeriesTestListModalArrayList;
    }

    public void setPurchasedSeriesTestListModalArrayList(ArrayList<PurchasedSeriesTestListModal> purchasedSeriesTestListModalArrayList) {
        this.purchasedSeriesTestListModalArrayList = purchasedSeriesTestListModalArrayList;
    }

    /**
     * Declared after its accessors, but it still starts as an empty list when the object is built.
     */
    ArrayList<PurchasedSeriesTestListModal> purchasedSeriesTestListModalArrayList=new ArrayList<>();

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String publisher) {
        Publisher = publisher;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getEbookLink() {
        return EbookLink;
    }

    public void setEbookLink(String ebookLink) {
        EbookLink = ebookLink;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
