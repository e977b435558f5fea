package com.rentatix.rentatix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Single screen that only inflates its layout; it keeps no state.
 */
public class RentatixDummyProjectActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_main);
    }
}
