/*
 * Singleton function that builds a JSTopLevelNamespace from a type source and character stream
 * through its constructor.
 */
package com.intellij.lang.javascript.psi.types

import java.text.CharacterIterator

internal object JSTopLevelNamespaceFactory : (JSTypeSource, CharacterIterator) -> JSTopLevelNamespace {
  override fun invoke(source: JSTypeSource, inputStream: CharacterIterator): JSTopLevelNamespace =
    JSTopLevelNamespace(source, inputStream)
}
