/*
 * Singleton function that builds a JSTupleTypeImpl from a type source and character stream via its
 * constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSTupleTypeFactory : (JSTypeSource, CharacterIterator) -> JSTupleTypeImpl {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSTupleTypeImpl =
    JSTupleTypeImpl(source, inputStream)
}
