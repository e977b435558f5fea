// Stand-in for Koin Annotations' meta annotation (org.koin.meta.annotations), which the served
// koin-annotations release lacks: the generated Koin module marks each definition with the package
// of the class that it defines.
package org.koin.meta.annotations

@Retention(AnnotationRetention.BINARY)
annotation class ExternalDefinition(val definedIn: String = "")
