/*
 * Singleton function that builds a JSWidenType from a type source and character stream via its
 * constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSWidenTypeFactory : (JSTypeSource, CharacterIterator) -> JSWidenType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSWidenType =
    JSWidenType(source, inputStream)
}
