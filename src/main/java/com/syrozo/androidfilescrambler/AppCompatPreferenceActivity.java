/*
 * Lets a PreferenceActivity use AppCompat features, such as a Toolbar as action bar, by routing
 * content, menu, title and lifecycle calls to an AppCompatDelegate. The delegate is built on first
 * use through a Kotlin lazy holder fed by DelegateFactory, so each getDelegate2 call returns the
 * same instance. In onCreate the delegate is fed before super, while the other lifecycle hooks
 * call super first and then the delegate.
 */
package com.syrozo.androidfilescrambler;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity
{
    /**
     * Created once, on the first getValue; the factory holds this activity, so the delegate is
     * bound to it.
     */
    private final Lazy<AppCompatDelegate> delegateLazy = LazyKt.lazy(
            new DelegateFactory(this));

    public final void setSupportActionBar( Toolbar toolbar) {
        getDelegate2().setSupportActionBar(toolbar);
    }

    private final AppCompatDelegate getDelegate2() {
        return delegateLazy.getValue();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate2().addContentView(view, params);
    }

    public MenuInflater getMenuInflater()
    {
        return getDelegate2().getMenuInflater();
    }

    public void invalidateOptionsMenu()
    {
        getDelegate2().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        getDelegate2().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // AppCompat expects its view factory installed and the delegate created before
        // super.onCreate, so that views inflated afterwards get AppCompat versions.
        getDelegate2().installViewFactory();
        getDelegate2().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        getDelegate2().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getDelegate2().onPostCreate(savedInstanceState);
    }

    protected void onPostResume()
    {
        super.onPostResume();
        getDelegate2().onPostResume();
    }

    protected void onStop()
    {
        super.onStop();
        getDelegate2().onStop();
    }

    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        // Passes title changes to the delegate so the AppCompat action bar shows them; the color
        // argument is not passed on.
        getDelegate2().setTitle(title);
    }

    /**
     * Content is placed through the delegate so it sits inside the AppCompat decor that the
     * support action bar uses.
     */
    public void setContentView(int layoutResID)
    {
        getDelegate2().setContentView(layoutResID);
    }

    public void setContentView(View view)
    {
        getDelegate2().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate2().setContentView(view, params);
    }
}
