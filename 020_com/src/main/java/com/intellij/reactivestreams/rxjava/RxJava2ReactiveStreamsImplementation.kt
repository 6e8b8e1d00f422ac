/*
 * Binds the shared RxJava implementation to RxJava 2 through its version property.
 */
package com.intellij.reactivestreams.rxjava

import com.intellij.reactivestreams.rxjava.util.RxJavaVersion

class RxJava2ReactiveStreamsImplementation : RxJavaReactiveStreamsImplementation() {

    override val rxJavaVersion = RxJavaVersion.RX_JAVA_2
}
