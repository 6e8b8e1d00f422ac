// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

/** The type of the element's node, if it has one. */
val PsiElement.elementType: IElementType?
  get() = node?.elementType

/** The nearest strict parent that is one of the given classes. */
fun <T : PsiElement> PsiElement.parentOfType(vararg classes: kotlin.reflect.KClass<out T>): T? {
  var parent = this.parent
  while (parent != null) {
    @Suppress("UNCHECKED_CAST")
    if (classes.any { it.isInstance(parent) }) return parent as T
    parent = parent.parent
  }
  return null
}

/** The element's parents, nearest first; with withSelf the element itself comes first. */
fun PsiElement.parents(withSelf: Boolean): Sequence<PsiElement> =
  generateSequence(if (withSelf) this else parent) { it.parent }

/** The element's parents of the type, nearest first; with withSelf the element itself where it is one. */
inline fun <reified T : PsiElement> PsiElement.parentsOfType(withSelf: Boolean = true): Sequence<T> =
  parents(withSelf).filterIsInstance<T>()

/** The element's siblings, next ones (previous ones, where not forward) in order; with withSelf the element itself first. */
fun PsiElement.siblings(forward: Boolean = true, withSelf: Boolean = true): Sequence<PsiElement> =
  generateSequence(if (withSelf) this else if (forward) nextSibling else prevSibling) { if (forward) it.nextSibling else it.prevSibling }
