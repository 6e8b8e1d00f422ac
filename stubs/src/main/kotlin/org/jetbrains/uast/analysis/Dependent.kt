// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.analysis

import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.psi.PsiType
import org.jetbrains.uast.UBinaryExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

/** What uses an element's value, in a method's local usage graph. */
sealed class Dependent : UserDataHolderBase() {
  abstract val element: UElement

  class CallExpression(val resolvedIndex: Int, val call: org.jetbrains.uast.UCallExpression, val type: PsiType?) : Dependent() {
    override val element: UElement get() = call
  }

  class Assigment(val assignee: UExpression, override val element: UElement) : Dependent()

  class CommonDependent(override val element: UElement) : Dependent()

  class BinaryOperatorDependent(override val element: UElement, val binaryExpression: UBinaryExpression, val anotherOperand: UExpression) : Dependent()
}
