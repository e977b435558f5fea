// Stand-in for the legacy banner-ad SDK (com.google.ads, never on Maven Central): the type an AdListener gets.
package com.google.ads;

public interface Ad {
}
