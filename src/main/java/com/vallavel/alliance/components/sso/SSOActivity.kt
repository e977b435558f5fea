package com.vallavel.alliance.components.sso

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the sign-in pitch screen (deep-link host `sso_pitch`) of the sign-in service, which is not in the
 * tree: a plain screen with a title and a Close button. It signs no one in.
 */
class SSOActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Sign in"
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { text = "Sign-in is not available in this build." })
            addView(Button(context).apply {
                text = "Close"
                setOnClickListener { finish() }
            })
        })
    }
}
