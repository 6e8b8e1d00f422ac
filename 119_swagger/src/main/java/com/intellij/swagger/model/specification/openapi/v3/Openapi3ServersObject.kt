/*
 * Wraps a servers element of an OpenAPI 3 specification, turning each value the traverser finds
 * under it into an Openapi3Server.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.specification.Openapi3PathsProvider
import com.intellij.swagger.traverser.SpecificationTraverser

class Openapi3ServersObject(
  override val psiPointer: SmartPsiElementPointer<out PsiElement>,
  override val pathsProvider: Openapi3PathsProvider,
  override val traverser: SpecificationTraverser
) : SwElementWithPointer {

  /**
   * Rebuilt on each read because it is a getter; the sequence map is lazy, so servers and their
   * pointers are created only while a caller iterates.
   */
  val allServers: Sequence<Openapi3Server>
    get() = traverser
      .getValuesAsSequenceFrom(navigationElement)
      .map { Openapi3Server(it.createPointer()) }
}
