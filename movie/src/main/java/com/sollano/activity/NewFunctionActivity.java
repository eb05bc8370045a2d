/*
 * Shows the activity_new_function layout with an action-bar up arrow and treats a tap on that
 * arrow (android.R.id.home) as back; any other menu item goes to the default handling.
 */
package com.sollano.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.sollano.R;

public final class NewFunctionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_function);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, e.g. under a theme without an action bar, so the
        // arrow is enabled only when a bar exists.
        if (!(actionBar == null)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
