/*
 * Singleton function that creates a JSBestChoiceTypeImpl, passing the type source and character
 * stream unchanged to its constructor.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.JSBestChoiceTypeImpl

import java.text.CharacterIterator

internal object JSBestChoiceTypeFactory : (JSTypeSource, CharacterIterator) -> JSBestChoiceTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSBestChoiceTypeImpl =
    JSBestChoiceTypeImpl(source, inputStream)
}
