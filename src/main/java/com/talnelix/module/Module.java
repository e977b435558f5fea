package com.talnelix.module;

/**
 * What a scene graph view opens: a package, or the experience that a code or link names.
 */
public abstract class Module {
    /** How an experience was reached. */
    public enum LaunchMethod { ExternalLink }
}
