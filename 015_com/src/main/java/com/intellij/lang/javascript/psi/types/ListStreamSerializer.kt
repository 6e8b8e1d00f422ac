/*
 * Converts a list to text and back by handing each element to the wrapped element serializer. The
 * list code itself only writes or consumes the marks between and after elements. Reading leaves
 * the stream just past the terminator, so the caller can keep reading whatever follows.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.util.SmartList

import java.text.CharacterIterator

import kotlin.collections.emptyList

// Elements are separated by '\u001f'; '\u001e' ends the list (an empty list is just '\u001e').
class ListStreamSerializer<T>(private val elementSerializer: JSTypeSerializer.Serializer<T>)
  : JSTypeSerializer.Serializer<List<T>> {

  override fun read(typeSource: JSTypeSource, inputStream: CharacterIterator): List<T> {
    // A terminator at the very start means zero elements; it is consumed, and no element read is
    // attempted.
    if (inputStream.current() == '\u001e') {
      inputStream.next()
      return emptyList()
    }
    val result = SmartList<T>()
    do {
      result.add(elementSerializer.read(typeSource, inputStream))
      // The element reader must stop on a mark: a separator loops back for another element, the
      // terminator ends the list, and any other character throws.
      when (inputStream.current()) {
        '\u001f' -> inputStream.next()
        '\u001e' -> {
          inputStream.next()
          break
        }
        else -> throw JSTypeSerializer.JSTypeDeserializationException("expected separator")
      }
    }
    while (true)
    return result
  }

  override fun write(value: List<T>, outputStream: StringBuilder) {
    if (value.isEmpty()) {
      outputStream.append('\u001e')
      return
    }
    var isFirst = true
    for (t in value) {
      if (!isFirst) {
        outputStream.append('\u001f')
      }
      elementSerializer.write(t, outputStream)
      isFirst = false
    }
    outputStream.append('\u001e')
  }
}
