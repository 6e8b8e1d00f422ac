/*
 * Collects the @PathVariable parameters, as MVCPathVariable JAM elements, that relate to a given
 * expression. findPathVariables chooses the scope from the expression's closest context. Inside a
 * method it uses that method's parameters. Inside a variable it uses the methods in the same file
 * that reference that variable. Otherwise it uses every method of the enclosing class. All results
 * are lazy sequences built from findPathVariablesInParameters.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.psi.PsiMethod
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.spring.web.mvc.jam.MVCPathVariable
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.findContaining
import org.jetbrains.uast.getParentOfType

object PathVariablesSearcher {
    fun findPathVariables(ex: UExpression): Sequence<MVCPathVariable> {
        (ex.getParentOfType<UMethod>(true))?.javaPsi?.let {
            return findPathVariablesInParameters(it)
        }

        (ex.getParentOfType<UVariable>(true))?.let { variable ->
            val sourcePsi = variable.sourcePsi ?: return emptySequence()
            // References are only searched within the variable's own file.
            val query = ReferencesSearch.search(sourcePsi, LocalSearchScope(sourcePsi.containingFile))
            return query.asSequence().flatMap {
                // A reference found outside any method contributes no path variables.
                val usingMethod = findContaining(it.element, UMethod::class.java)?.javaPsi ?: return@flatMap emptySequence()
                return@flatMap findPathVariablesInParameters(usingMethod)
            }
        }

        val uc = (ex.getParentOfType<UClass>(true))
        val javaPsi = uc?.javaPsi
        if (javaPsi != null) {
            return javaPsi.methods.asSequence().flatMap {
                return@flatMap findPathVariablesInParameters(it)
            }
        }

        return emptySequence()
    }

    @JvmStatic
    fun findPathVariablesInParameters(method: PsiMethod): Sequence<MVCPathVariable> {
        val parameterList = method.parameterList
        val parameters = parameterList.parameters
        // Parameters that have no MVCPathVariable JAM element map to null and are skipped.
        return parameters.asSequence().mapNotNull { parameter ->
            MVCPathVariable.META.getJamElement(parameter) as MVCPathVariable?
        }
    }
}
