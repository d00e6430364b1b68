/*
 * Kotlin no-argument function that creates an AppCompatDelegate for the stored activity with no
 * callback; AppCompatPreferenceActivity passes it to LazyKt.lazy, so it runs only on first access.
 */
package com.syrozo.androidfilescrambler;

import android.support.v7.app.AppCompatDelegate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DelegateFactory extends Lambda<AppCompatDelegate> implements Function0<AppCompatDelegate> {
    final AppCompatPreferenceActivity activity;

    DelegateFactory(AppCompatPreferenceActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final AppCompatDelegate invoke() {
        return AppCompatDelegate.create(this.activity, null);
    }
}
