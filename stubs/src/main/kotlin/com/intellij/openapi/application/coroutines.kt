// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The UI thread's dispatcher: the stand-in host runs UI work where it is called. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext
  get() = Dispatchers.Unconfined
