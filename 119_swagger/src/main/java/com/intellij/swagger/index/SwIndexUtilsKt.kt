/*
 * Shared index helpers: a count-prefixed list format used by the value externalizer, and
 * construction of the specification model from indexed content.
 */
@file:JvmName("SwIndexUtilsKt")

package com.intellij.swagger.index

import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.SwaggerFileHelper
import com.intellij.util.indexing.FileContent
import com.intellij.util.io.DataInputOutputUtil
import java.io.DataInput
import java.io.DataOutput

internal fun <T> writeListOfObjects(dataOutput: DataOutput,
                                    objects: List<T>,
                                    objectWriter: (T) -> Unit) {
  // The count goes first so that readListOfObjects knows how many elements to read back; an empty
  // list writes only a zero.
  DataInputOutputUtil.writeINT(dataOutput, objects.size)
  objects.forEach { objectWriter(it) }
}

internal fun <T> readListOfObjects(dataInput: DataInput, objectReader: () -> T): List<T> {
  val size = DataInputOutputUtil.readINT(dataInput)
  // The stored count is used as the initial capacity.
  val objects = ArrayList<T>(size)
  for (i in 0 until size) {
    objects.add(objectReader())
  }
  return objects
}

/**
 * A null result leads the content indexer to store nothing for this file.
 */
internal fun getSpecificationFileFor(fileContent: FileContent): SwSpecificationFile? {
  return SwaggerFileHelper.createSpecificationFile(fileContent.psiFile, fileContent.file, fileContent.project, false)
}
