/*
 * Singleton function that builds an ES6ImportCallType by passing the given type source and
 * character stream straight to its constructor.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.ES6ImportCallType

import java.text.CharacterIterator

internal object ES6ImportCallTypeFactory : (JSTypeSource, CharacterIterator) -> ES6ImportCallType{
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): ES6ImportCallType =
    ES6ImportCallType(source, inputStream)
}
