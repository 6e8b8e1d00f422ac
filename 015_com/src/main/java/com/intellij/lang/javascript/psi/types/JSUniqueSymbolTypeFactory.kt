/*
 * Singleton function that builds a JSUniqueSymbolTypeImpl from a type source and character stream
 * through its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSUniqueSymbolTypeFactory : (JSTypeSource, CharacterIterator) -> JSUniqueSymbolTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSUniqueSymbolTypeImpl =
    JSUniqueSymbolTypeImpl(source, inputStream)
}
