package com.intellij.swagger.traverser

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement
import com.intellij.swagger.SwaggerBundle

/**
 * Utility classes for traversing data structures in a specification file - standard light-weighted ones (yaml or json).
 * Implementations of this class are exposed via [SpecificationTraverserFactory].
 */
abstract class SpecificationTraverser {
  /**
   * Returns a PsiElement of a specification key specified by a path of keys.
   */
  fun findByPath(root: PsiElement?, vararg path: String): PsiElement? {
    // A file is first replaced by its top-level value, so the path is resolved from the document
    // root rather than from the file node.
    var variableRoot = if (root is PsiFile) getTopLevelValueOf(root) else root
    // Keeps only non-null keys; with a non-null vararg type this is a copy into a list.
    var variablePath = path.filterNotNull()

    while (variablePath.isNotEmpty()) {
      // Each step unwraps a key-value pair to its value before looking up the next key; the base
      // implementation returns the node unchanged.
      val rightHandExpression = getValueIfKeyValue(variableRoot)
      variableRoot = getChildValueByKeyName(rightHandExpression, variablePath.first())
      variablePath = variablePath.skipFirstItem()
    }
    // A null root or a missing key yields null, and every later step stays null; an empty path
    // returns the starting node itself.
    return variableRoot
  }

  fun findByPathAndExpand(root: PsiElement?, vararg path: String): Sequence<PsiElement> =
    getValuesAsSequenceFrom(findByPath(root, *path))

  /**
   * Returns a content of an item specified by a path.
   */
  fun findByPathAndGetContentText(root: PsiElement?, readValueName: Boolean, vararg path: String): String? {
    val element = findByPath(root, *path)
    // With readValueName the name is read from the value of the found key rather than the key
    // itself; a named node without a name gives the "not specified" message.
    return getNameOr(if (readValueName) getValueIfKeyValue(element) else element, null)
  }

  private fun List<String>.skipFirstItem() = asSequence().drop(1).toList()

  open fun getNameOr(node: PsiElement?, value: String?): String? {
    return when (node) {
      is PsiNamedElement -> node.name ?: SwaggerBundle.message("not.specified")
      else -> value
    }
  }

  /**
   * Returns the path of keys to the given node.
   */
  abstract fun getFullElementPath(node: PsiElement?): String?

  abstract fun getTopLevelValueOf(psiFile: PsiFile?): PsiElement?

  /**
   * Returns the value of the child of the given node that has the given key name.
   */
  abstract fun getChildValueByKeyName(node: PsiElement?, name: String): PsiElement?

  abstract fun getValuesAsSequenceFrom(node: PsiElement?): Sequence<PsiElement>

  open fun getValueIfKeyValue(node: PsiElement?): PsiElement? = node
}
