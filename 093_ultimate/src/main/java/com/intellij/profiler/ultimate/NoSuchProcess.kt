/*
 * Data-less singleton AttachResult, so every use shares this one instance and compares by
 * identity.
 */
package com.intellij.profiler.ultimate

object NoSuchProcess : AttachResult()
