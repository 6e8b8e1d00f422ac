/*
 * Exposes an implicit JSP EL variable of map type whose members are resolved by offering each
 * variable from the provider to the EL processor.
 */
package com.intellij.spring.web.mvc.jsp

import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVariableWithCustomResolve
import com.intellij.psi.jsp.el.ELExpression
import com.intellij.spring.web.mvc.model.VariableProvider

internal class SpringMvcElServletShortcutVariable(
  scope: PsiElement,
  name: String,
  private val variableProvider: VariableProvider
) : JspImplicitVariableImpl(scope, name, createMapType(scope.project), null, "NESTED"), JspImplicitVariableWithCustomResolve {

  override fun process(element: ELExpression, processor: ELElementProcessor): Boolean {
    // The all call stops at the first variable the processor rejects and then returns false. If
    // the provider has no variables, it returns true.
    return variableProvider.getVariables(element.project).all {
      processor.processVariable(it)
    }
  }

}
