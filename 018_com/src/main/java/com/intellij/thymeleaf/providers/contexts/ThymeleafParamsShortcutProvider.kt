/*
 * Supplies one Thymeleaf context variable, "param", typed as a map from String to Object and
 * resolved in the scope of the context element. When that element's parent is a select expression
 * with a field, resolving the variable's declarations first reports that field as its own variable
 * of type List<String>, then runs the default processing.
 */
package com.intellij.thymeleaf.providers.contexts

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiSubstitutor
import com.intellij.psi.PsiVariable
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable

class ThymeleafParamsShortcutProvider : ThymeleafContextVariablesProvider() {

    override fun getContextVariables(contextElement: PsiElement): Collection<PsiVariable> {
        val psiElementFactory = JavaPsiFacade.getElementFactory(contextElement.project)

        val stringToObjectMap = psiElementFactory.createTypeFromText("java.util.Map<java.lang.String, java.lang.Object>", contextElement)

        val stringListType = psiElementFactory.createTypeFromText("java.util.List<java.lang.String>", contextElement)

        val thymesParamShortcut = object : ThymeleafVariable("param", stringToObjectMap, contextElement) {
            override fun processDeclarations(processor: ThymeleafElementProcessor): Boolean {
                // A field selected on "param" is offered as a list of strings
                val parent = contextElement.parent
                if (parent is ThymesELSelectExpression) {
                    val field = parent.field
                    if (field != null) {
                        // The result of processVariable is ignored, so the default processing runs
                        // next even if the processor asks to stop, and the field text becomes the
                        // variable name.
                        processor.processVariable(ThymeleafVariable(field.text, stringListType, field), PsiSubstitutor.EMPTY)

                        return super.processDeclarations(processor)
                    }
                }

                return super.processDeclarations(processor)
            }
        }



        // Each call builds a new variable, so the list always holds exactly one entry.
        return listOf(thymesParamShortcut)
    }

}
