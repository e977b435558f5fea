// Stand-in for the open-source licences screen (com.google.android.gms:play-services-oss-licenses, not served by
// Maven Central): a plain screen with a title; the real one lists the licences its build plugin collects.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        setContentView(TextView(this).apply {
            text = title
            setPadding(32, 32, 32, 32)
        })
    }
}
