/*
 * Well-known type kinds whose ids a snapshot resolves through getIdOfType.
 */
package com.intellij.profiler.ultimate.hprof.api

enum class MuiTypes {

  CLASS, OBJECT, STRING, THREAD
}
