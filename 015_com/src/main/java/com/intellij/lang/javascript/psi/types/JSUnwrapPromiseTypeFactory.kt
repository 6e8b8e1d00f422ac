/*
 * Singleton function that creates a JSUnwrapPromiseType, passing the given type source and
 * character stream unchanged to its constructor.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.JSUnwrapPromiseType

import java.text.CharacterIterator

internal object JSUnwrapPromiseTypeFactory : (JSTypeSource, CharacterIterator) -> JSUnwrapPromiseType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSUnwrapPromiseType =
    JSUnwrapPromiseType(source, inputStream)
}
