// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

/** The call of this element, looked for among its parents up to the given depth. */
fun UElement?.getUCallExpression(searchLimit: Int = Int.MAX_VALUE): UCallExpression? {
  var element = this
  var depth = 0
  while (element != null && depth <= searchLimit) {
    if (element is UCallExpression) return element
    if (element is UQualifiedReferenceExpression) return element.selector as? UCallExpression
    element = element.uastParent
    depth++
  }
  return null
}

/** The outermost qualified expression that holds this one as receiver or selector, or null if none does. */
fun UElement.getOutermostQualified(): UQualifiedReferenceExpression? {
  var result: UQualifiedReferenceExpression? = null
  var parent = uastParent
  while (parent is UQualifiedReferenceExpression) {
    result = parent
    parent = parent.uastParent
  }
  return result
}
