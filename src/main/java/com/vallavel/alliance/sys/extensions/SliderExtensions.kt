/*
 * Guards the Material Slider setters against its out-of-range errors. Both functions do nothing
 * for a null slider or a null value.
 */
package com.vallavel.alliance.sys.extensions

import com.google.android.material.slider.Slider

/**
 * Sets the slider's value without the exception Slider throws for a value outside its range: the
 * value is kept within valueFrom..valueTo; null is ignored.
 */
fun Slider?.safeSetValue(value: Float?) {
    if (this == null || value == null) return
    // With range 0..10, 12 becomes 10 and -3 becomes 0.
    this.value = value.coerceIn(valueFrom, valueTo)
}

/**
 * Sets the slider's maximum; a maximum not above valueFrom is ignored, and a current value above
 * the new maximum is brought down to it first.
 */
fun Slider?.safeSetValueTo(valueTo: Float?) {
    if (this == null || valueTo == null || valueTo <= valueFrom) return
    // The value is lowered before the maximum changes: value 8 with a new maximum of 5 becomes 5,
    // and then valueTo becomes 5.
    if (value > valueTo) value = valueTo
    this.valueTo = valueTo
}
