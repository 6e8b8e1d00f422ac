/*
 * A stateless AttachResult case for an attach that timed out.
 */
package com.intellij.profiler.ultimate

object TimeOut : AttachResult()
