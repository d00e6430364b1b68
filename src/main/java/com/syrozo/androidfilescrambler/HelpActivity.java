/*
 * Shows the help screen: it inflates the layout first, because findViewById can only find the
 * Toolbar after that, and then makes that Toolbar the action bar.
 */
package com.syrozo.androidfilescrambler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public final class HelpActivity extends AppCompatActivity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
