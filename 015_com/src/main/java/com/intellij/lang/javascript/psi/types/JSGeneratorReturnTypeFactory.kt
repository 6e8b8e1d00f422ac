/*
 * Singleton function that builds a JSGeneratorReturnType from a type source and character stream
 * through its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSGeneratorReturnTypeFactory : (JSTypeSource, CharacterIterator) -> JSGeneratorReturnType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSGeneratorReturnType =
    JSGeneratorReturnType(source, inputStream)
}
