// Stand-in for the image pipeline's entry point (com.facebook.fresco, native code): records that the app
// initialized it and with which configuration; nothing in the app draws through it.
package com.facebook.drawee.backends.pipeline

import android.content.Context
import com.facebook.imagepipeline.core.ImagePipelineConfig

object Fresco {
    var config: ImagePipelineConfig? = null
        private set

    @JvmStatic
    fun initialize(context: Context, config: ImagePipelineConfig?) {
        this.config = config
    }

    @JvmStatic
    fun hasBeenInitialized(): Boolean = config != null
}
