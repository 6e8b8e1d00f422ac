// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.impl

import com.intellij.openapi.application.AppUIExecutor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The stand-in has no UI thread of its own: no dispatcher is named. */
fun AppUIExecutor.coroutineDispatchingContext(): CoroutineContext = EmptyCoroutineContext
