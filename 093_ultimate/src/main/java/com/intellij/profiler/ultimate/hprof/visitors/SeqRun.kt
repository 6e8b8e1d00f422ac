/*
 * A run beginning at start whose count begins at one.
 */
package com.intellij.profiler.ultimate.hprof.visitors

internal class SeqRun(val start: Int) {
  var count = 1
}
