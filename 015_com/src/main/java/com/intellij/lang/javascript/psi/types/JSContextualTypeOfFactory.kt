/*
 * Singleton function that builds a JSContextualTypeOfImpl from a type source and character stream
 * through its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSContextualTypeOfFactory : (JSTypeSource, CharacterIterator) -> JSContextualTypeOfImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSContextualTypeOfImpl =
    JSContextualTypeOfImpl(source, inputStream)
}
