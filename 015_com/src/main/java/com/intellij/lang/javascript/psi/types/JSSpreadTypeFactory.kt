/*
 * Singleton function that builds a JSSpreadTypeImpl from a type source and character stream via
 * its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSSpreadTypeFactory : (JSTypeSource, CharacterIterator) -> JSSpreadTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSSpreadTypeImpl =
    JSSpreadTypeImpl(source, inputStream)
}
