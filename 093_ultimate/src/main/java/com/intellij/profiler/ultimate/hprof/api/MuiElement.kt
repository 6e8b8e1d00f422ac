/*
 * Marker shared by the heap model objects, so instances and pages can share one result array.
 */
package com.intellij.profiler.ultimate.hprof.api

interface MuiElement
