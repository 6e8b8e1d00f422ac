/*
 * Singleton function that builds a JSAsyncReturnType from a type source and character stream
 * through its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSAsyncReturnTypeFactory : (JSTypeSource, CharacterIterator) -> JSAsyncReturnType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSAsyncReturnType =
    JSAsyncReturnType(source, inputStream)
}
