// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application

/** The stand-in host runs the action at once: reading needs no lock here. */
fun <T> runReadAction(runnable: () -> T): T = runnable()
