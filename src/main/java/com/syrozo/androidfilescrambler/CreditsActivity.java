/*
 * Shows the credits screen: it inflates the layout first, because findViewById can only find the
 * Toolbar after that, and then makes that Toolbar the action bar.
 */
package com.syrozo.androidfilescrambler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public final class CreditsActivity extends AppCompatActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
