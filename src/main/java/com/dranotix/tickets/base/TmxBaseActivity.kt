/*
 * Subclasses supply the toolbar. It is installed in onPostCreate, which runs after onCreate, so
 * the subclass has inflated its layout by then.
 */
package com.dranotix.tickets.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar

/** A tickets screen with its own toolbar as the action bar, whose up button the screen handles. */
abstract class TmxBaseActivity : AppCompatActivity() {
    abstract val toolbar: MaterialToolbar

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toolbar is read here, so it must be ready when onCreate returns.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
