/*
 * Two qualifier annotations that let injection tell apart the encrypted and the plain preference
 * file names given to the token store.
 */
package com.dranotix.authenticationsdk.internal.di

import javax.inject.Qualifier

/** The names of the preference files that the token store is given. */
object Qualifiers {
    @Qualifier annotation class EncryptedCommonSharedPreferences
    @Qualifier annotation class CommonSharedPreferences
}
