/*
 * Collects the path variables that are declared as method parameters around a UAST expression. The
 * result depends on the nearest strictly enclosing element, checked in order: a method yields its
 * own parameters; a variable outside any method yields the parameters of each method that
 * references it; and a class yields the parameters of all its methods.
 * findPathVariablesInParameters is the shared final step of all three paths.
 */
package com.intellij.spring.web.mvc.pathVariables

import com.intellij.psi.PsiMethod
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.spring.web.mvc.jam.MVCPathVariable
import kotlin.jvm.JvmStatic
import kotlin.sequences.Sequence
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.findContaining
import org.jetbrains.uast.getParentOfType

object PathVariablesSearcher {

  fun findPathVariables(ex: UExpression): Sequence<MVCPathVariable> {

    ex.getParentOfType<UMethod>(true)?.javaPsi?.let {
      return findPathVariablesInParameters(it)
    }
    // Reached only when no method encloses the expression, for example a field. References outside
    // any method contribute nothing, and the lazy sequence runs the search only when it is
    // consumed.
    ex.getParentOfType<UVariable>(true)?.let { variable ->
      return variable.sourcePsi?.let { el ->
        ReferencesSearch.search(el)
          .asSequence()
          .flatMap { reference ->
            reference.element.findContaining(UMethod::class.java)?.javaPsi
              ?.let { findPathVariablesInParameters(it) } ?: emptySequence()
          }
      } ?: emptySequence()
    }
    ex.getParentOfType<UClass>(true)?.javaPsi?.let { psiClass ->
      return psiClass.methods
        .asSequence()
        .flatMap { findPathVariablesInParameters(it) }
    }
    return emptySequence()
  }

  @JvmStatic
  fun findPathVariablesInParameters(method: PsiMethod): Sequence<MVCPathVariable> {
    // Keeps only parameters that have a path-variable JAM element, and skips the rest.
    return method.parameterList.parameters.asSequence()
      .mapNotNull { MVCPathVariable.META.getJamElement(it) }
  }
}
