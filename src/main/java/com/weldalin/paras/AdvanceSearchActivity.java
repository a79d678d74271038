/*
 * Reads the four fields only when Search is tapped, returns them as extras of a RESULT_OK result
 * and finishes; leaving with back returns no extras. No field is validated, so a year such as
 * "abc" reaches the caller unchanged.
 */
package com.weldalin.paras;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

/**
 * The advanced search form of old papers. Search hands course, trade, subject and year back to
 * OldPaperActivity (request 100) as they are typed; an empty field goes back empty.
 */
public class AdvanceSearchActivity extends AppCompatActivity {

    private Toolbar toolbar;
    EditText editCourse, editTrade, editSubject, editYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        setToolbar();
        editCourse = (EditText) findViewById(R.id.editCourse);
        editTrade = (EditText) findViewById(R.id.editTrade);
        editSubject = (EditText) findViewById(R.id.editSubject);
        editYear = (EditText) findViewById(R.id.editYear);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("course", editCourse.getText().toString());
                data.putExtra("trade", editTrade.getText().toString());
                data.putExtra("subject", editSubject.getText().toString());
                data.putExtra("year", editYear.getText().toString());
                // The extra keys course, trade, subject and year must match the keys the caller
                // reads.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Only installs the toolbar as the action bar; no title or up button is set here.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
