/*
 * Stores a list as an element count followed by each element, written by a caller callback;
 * reading calls its callback in that same order.
 */
package com.intellij.swagger.index

import com.intellij.util.io.DataInputOutputUtil
import java.io.DataInput
import java.io.DataOutput

fun <T> writeListOfObjects(dataOutput: DataOutput, objects: List<T>, objectWriter: (T) -> Unit) {
  DataInputOutputUtil.writeINT(dataOutput, objects.size)
  objects.forEach { objectWriter(it) }
}

fun <T> readListOfObjects(dataInput: DataInput, objectReader: () -> T): List<T> {
  // The stored count sets how many times objectReader runs, so a count of zero gives an empty
  // list.
  return List(DataInputOutputUtil.readINT(dataInput)) { objectReader() }
}
