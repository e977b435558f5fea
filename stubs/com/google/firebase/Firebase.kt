// Stand-in for the Firebase entry object (com.google.firebase, not served by Maven Central); its services hang
// off it as extension properties.
package com.google.firebase

object Firebase
