package com.vallavel.alliance.ui.databinding

import android.widget.ImageView
import com.squareup.picasso.Picasso

object ImageDatabindHelper {

    /** Loads [url] into the row's [view]; without one, a pending load is cancelled and the view is cleared. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) {
            Picasso.get().load(url).into(view)
        } else {
            Picasso.get().cancelRequest(view)
            view.setImageDrawable(null)
        }
    }
}
