/*
 * The shared profiler state object for an attached profiler, built with true and null as its state
 * arguments.
 */
package com.intellij.profiler.api

object Attached : ProfilerState(true, null)
