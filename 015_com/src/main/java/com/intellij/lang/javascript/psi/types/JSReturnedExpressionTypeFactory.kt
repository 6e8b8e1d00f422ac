/*
 * Singleton function that creates a JSReturnedExpressionType, handing the type source and
 * character stream unchanged to its constructor and doing nothing else.
 */
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.types.evaluable.JSReturnedExpressionType

import java.text.CharacterIterator

internal object JSReturnedExpressionTypeFactory : (JSTypeSource, CharacterIterator) -> JSReturnedExpressionType {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSReturnedExpressionType =
    JSReturnedExpressionType(source, inputStream)
}
