package com.dranotix.discoveryapi.enums

/**
 * from() matches constant names exactly and case-sensitively, so renaming a constant changes which
 * strings resolve.
 */
enum class TMEnvironment {
    Production,
    LiveNationProduction,
    PreProd,
    Alpha,
    Beta,
    Demo,
    Disco1898,
    Disco2295;

    companion object {
        /**
         * Looks up the environment whose name matches [type]
         * @return The matching environment, or null if none matches
         */
        fun from(type: String?): TMEnvironment? = values().firstOrNull { it.name == type }
    }
}
