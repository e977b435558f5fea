package com.vallavel.alliance.sdks.firebasefirestore.ui.debug

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider

/** Shows the user's remote document, key by key, as the datastore holds it now. */
class FirebaseDatastoreDebugScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply { setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(text) })
        if (!FirebaseFirestoreProvider.firestoreInitialized()) {
            text.text = "The datastore is not initialized."
            return
        }
        FirebaseFirestoreProvider.provider.read(object : FirebaseFirestoreProvider.FirebaseDataResult {
            override fun onData(map: Map<String, Any>?, exists: Boolean) {
                runOnUiThread {
                    text.text = if (!exists) "No document for this user."
                    else map.orEmpty().toSortedMap().entries.joinToString("\n") { (k, v) -> "$k = $v" }
                }
            }

            override fun onError(e: Exception?) {
                runOnUiThread { text.text = "Error: ${e?.message}" }
            }
        })
    }
}
