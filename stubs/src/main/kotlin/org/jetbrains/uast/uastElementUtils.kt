// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun UExpression.isNullLiteral(): Boolean = this is ULiteralExpression && isNull

/** The outermost qualified expression of which this is the selector, or this. */
fun UExpression.getQualifiedParentOrThis(): UExpression {
  var expression: UExpression = this
  while (true) {
    val parent = expression.uastParent as? UQualifiedReferenceExpression ?: return expression
    if (parent.selector != expression) return expression
    expression = parent
  }
}

fun UElement.getContainingUMethod(): UMethod? = getParentOfType(UMethod::class.java, true)

/** Whether nothing in the lambda runs after this element; the stand-in host knows no control flow, so false. */
fun UElement.isLastElementInControlFlow(scopeElement: UElement? = null): Boolean = false

fun UReferenceExpression?.resolveToUElement(): UElement? = this?.resolve().toUElement()

/** The UAST element of the given type that holds this source element, or null. */
fun <T : UElement> PsiElement?.findContaining(clazz: Class<T>): T? {
  var element = this
  while (element != null) {
    element.toUElement()?.let { if (clazz.isInstance(it)) return clazz.cast(it) }
    element = element.parent
  }
  return null
}

fun UElement.tryResolve(): PsiElement? = when (this) {
  is UReferenceExpression -> resolve()
  is UCallExpression -> resolve()
  else -> null
}

/** The declaration (or reference) whose name the identifier is. */
fun getUParentForIdentifier(identifier: com.intellij.psi.PsiElement): UElement? = UastUtils.getUParentForIdentifier(identifier)
