package com.intellij.microservices.url.parameters

import com.intellij.semantic.SemKey

/** The path variables of URLs (`{id}`) and the elements of code that name them. */
object PathVariableSemElementSupport : RenameableSemElementSupport<RenameableSemElement> {
  override val SEM_KEY: SemKey<RenameableSemElement> = SemKey.createKey("PathVariableSemElement")
}
