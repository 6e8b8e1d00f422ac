/*
 * A sealed result type, so when expressions over its subclasses can be checked for exhaustiveness.
 */
package com.intellij.profiler.ultimate

sealed class AttachResult
