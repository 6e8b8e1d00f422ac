/*
 * A single shared exception object signalling a canceled attach; it carries no message.
 */
package com.intellij.profiler.api

object AttachCanceledException : Exception()
