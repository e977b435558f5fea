/*
 * A null result means there is no fragment for those arguments.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.os.Bundle
import com.vallavel.alliance.ui.fragments.AllianceFragment

/** Supplies the fragment for a component key that a module takes over. */
interface IFragmentProvider {
    fun create(args: Bundle): AllianceFragment?
}
