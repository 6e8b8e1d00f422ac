/*
 * Singleton function that builds a JSTypeofTypeImpl from a type source and character stream via
 * its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSTypeofTypeFactory : (JSTypeSource, CharacterIterator) -> JSTypeofTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSTypeofTypeImpl =
    JSTypeofTypeImpl(source, inputStream)
}
