/*
 * Names an installed package and the directory that holds it; both values are fixed at
 * construction.
 */
package com.talnelix.module;

/**
 * A package installed in a packages directory, opened by its name.
 */
public class Standard extends Module {
    private final String mPackageName;
    private final String mPackagesDirectory;

    public Standard(String packageName, String packagesDirectory) {
        mPackageName = packageName;
        mPackagesDirectory = packagesDirectory;
    }
}
