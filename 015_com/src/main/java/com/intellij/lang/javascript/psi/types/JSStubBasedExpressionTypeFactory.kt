/*
 * Singleton function that creates a JSStubBasedExpressionType, handing the type source and
 * character stream unchanged to its constructor and doing nothing else.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.JSStubBasedExpressionType

import java.text.CharacterIterator

internal object JSStubBasedExpressionTypeFactory : (JSTypeSource, CharacterIterator) -> JSStubBasedExpressionType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSStubBasedExpressionType =
    JSStubBasedExpressionType(source, inputStream)
}
