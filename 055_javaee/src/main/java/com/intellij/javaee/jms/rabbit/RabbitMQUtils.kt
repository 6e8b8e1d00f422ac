/*
 * Helpers that check whether the RabbitMQ JMS library is in the project, and whether a destination
 * construction declares itself a queue.
 */
package com.intellij.javaee.jms.rabbit

import com.intellij.microservices.uast.callsites.ArgumentCallSite
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getUastParentOfType

object RabbitMQUtils {
  /**
   * allScope covers libraries as well as project sources, so a dependency on the library is
   * enough.
   */
  fun isAvailable(project: Project): Boolean {
    return JavaPsiFacade.getInstance(project).findClass(
      "com.rabbitmq.jms.admin.RMQDestination",
      GlobalSearchScope.allScope(project)
    ) != null
  }

  /**
   * Only an expression that evaluates to true counts. A null argument, false, or a value that
   * cannot be evaluated all give false.
   */
  private fun isQueue(isQueueArg: UExpression?): Boolean {
    return isQueueArg?.evaluate() == true
  }

  /**
   * With strict set to false, the element itself can be the call that is found, not just one of
   * its ancestors.
   */
  fun isQueueDeclaration(callSite: ArgumentCallSite): Boolean {
    // The second argument of the enclosing call tells whether the destination is a queue
    val classInstanceArg = callSite.psiElement
      ?.getUastParentOfType<UCallExpression>(UCallExpression::class.java, false)
      ?.getArgumentForParameter(1)
    return isQueue(classInstanceArg)
  }

  /**
   * Applies the same test to a call already in hand; a null call gives false.
   */
  fun isQueueExpression(call: UCallExpression?): Boolean {
    val isQueueArg = call?.getArgumentForParameter(1)
    return isQueue(isQueueArg)
  }
}
