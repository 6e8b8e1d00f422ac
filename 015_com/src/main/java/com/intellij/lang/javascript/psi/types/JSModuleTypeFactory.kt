/*
 * Singleton function that builds a JSModuleTypeImpl from a type source and character stream via
 * its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSModuleTypeFactory : (JSTypeSource, CharacterIterator) -> JSModuleTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSModuleTypeImpl =
    JSModuleTypeImpl(source, inputStream)
}
