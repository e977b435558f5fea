// Stand-in for the image pipeline's configuration (com.facebook.fresco, whose pipeline loads native code that
// does not run on the JVM): holds the application context it was built with.
package com.facebook.imagepipeline.core

import android.content.Context

class ImagePipelineConfig private constructor(val context: Context) {
    class Builder internal constructor(private val context: Context) {
        fun build(): ImagePipelineConfig = ImagePipelineConfig(context.applicationContext)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
