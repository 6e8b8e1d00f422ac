/*
 * Holds the header, reference and alignment sizes that a JVM object layout is computed from, plus
 * fixed byte sizes of primitives and array headers.
 */
package com.intellij.profiler.ultimate.layout

internal class ObjectLayout(
  val markWordSize: Int,
  val klassWordSize: Int,
  val oopsSize: Int,
  val objectAlignmentInBytes: Int, // see `-XX:ObjectAlignmentInBytes` flag
  val optimizeSubclassFieldsPacking: Boolean,
) {
  val booleanSize = 1
  val byteSize = 1
  val shortSize = 2
  val intSize = 4
  val longSize = 8
  val charSize = 2
  val floatSize = 4
  val doubleSize = 8
  val arrayHeaderSize = 4
}
