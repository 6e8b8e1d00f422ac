/*
 * Singleton function that builds a JSThisType by passing the given type source and character
 * stream to its constructor.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.JSThisType

import java.text.CharacterIterator

internal object JSThisTypeFactory : (JSTypeSource, CharacterIterator) -> JSThisType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSThisType =
    JSThisType(source, inputStream)
}
