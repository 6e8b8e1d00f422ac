/*
 * Provides servlet context attributes. The base provider receives the class name and a factory
 * that wraps each attribute name in a navigation target, while completion offers the project's
 * application variables.
 */
package com.intellij.spring.web.mvc

import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.utils.CommonFakeNavigatablePomTarget.SimpleNamePomTarget
import com.intellij.psi.PsiReference
import com.intellij.spring.web.mvc.model.SpringMvcVariablesService

object SpringMvcServletContextAttributesProvider : ServletsAttributeHolderProvider("javax.servlet.ServletContext",
  { name: String -> ServletContextAttribute(name) }) {
  // toSet removes duplicate names and keeps them in first-seen order before the array is built.
  override fun getCompletionVariants(reference: PsiReference): Array<Any> =
    SpringMvcVariablesService.getInstance().getApplicationVariables(reference.element.project).toSet().toTypedArray()

  @Presentation(typeName = "Servlet Context Attribute")
  private class ServletContextAttribute(name: String) : SimpleNamePomTarget(name)
}
