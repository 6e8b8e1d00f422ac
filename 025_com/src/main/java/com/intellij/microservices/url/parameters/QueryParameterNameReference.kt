package com.intellij.microservices.url.parameters

import com.intellij.semantic.SemKey

/** The names of URLs' query parameters (`?page=`) and the elements of code that name them. */
object QueryParameterNameReference : RenameableSemElementSupport<RenameableSemElement> {
  override val SEM_KEY: SemKey<RenameableSemElement> = SemKey.createKey("QueryParameterNameSemElement")
}
