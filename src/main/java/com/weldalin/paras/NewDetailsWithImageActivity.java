package com.weldalin.paras;

import android.os.Bundle;

/**
 * The news item that a notification names ("_id"), fetched and shown with its image as
 * DetailsActivityNews does it.
 */
public class NewDetailsWithImageActivity extends DetailsActivityNews {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DetailsActivityNews fetches the post by "_id" only when this is set
        Is_Notificaiton = getIntent().getBooleanExtra("isNoti", false);
        super.onCreate(savedInstanceState);
    }
}
