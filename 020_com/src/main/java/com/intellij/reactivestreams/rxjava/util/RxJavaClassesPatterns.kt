/*
 * Holds fully qualified name templates for reactive types. RxJavaVersion.Classes fills each %s
 * with a version-specific package infix through String.format.
 */
package com.intellij.reactivestreams.rxjava.util

import org.jetbrains.annotations.NonNls

// patterns to configure rx java 2/3
object RxJavaClassesPatterns {

    /**
     * With an empty infix this gives io.reactivex.Flowable, and with the infix rxjava3.core. it
     * gives io.reactivex.rxjava3.core.Flowable.
     */
    @NonNls
    const val FLOWABLE = "io.reactivex.%sFlowable"

    @NonNls
    const val OBSERABLE = "io.reactivex.%sObservable"

    @NonNls
    const val SINGLE = "io.reactivex.%sSingle"

    @NonNls
    const val COMPLETABLE = "io.reactivex.%sCompletable"

    @NonNls
    const val MAYBE = "io.reactivex.%sMaybe"

    @NonNls
    const val OBSERVABLE_SOURCE = "io.reactivex.%sObservableSource"

    @NonNls
    const val SINGLE_SOURCE = "io.reactivex.%sSingleSource"

    @NonNls
    const val COMPLETABLE_SOURCE = "io.reactivex.%sCompletableSource"

    @NonNls
    const val MAYBE_SOURCE = "io.reactivex.%sMaybeSource"

    @NonNls
    const val EMITTER = "io.reactivex.%sEmitter"


}
