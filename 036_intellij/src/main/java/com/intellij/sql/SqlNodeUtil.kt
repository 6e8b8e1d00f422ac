@file:JvmName("SqlNodeUtil")

package com.intellij.sql

import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType

/* Helpers over the nodes of the SQL tree, in their extension forms (see SqlNodeFun for the plain forms). */

/** The node is the one-character token [c]. */
fun ASTNode.isSymbol(c: Char): Boolean = textLength == 1 && text[0] == c

/** The first leaf of the node (the node itself when it has no children). */
fun ASTNode.firstLeaf(): ASTNode {
  var n = this
  while (true) n = n.firstChildNode ?: return n
}

/** The last leaf of the node (the node itself when it has no children). */
fun ASTNode.lastLeaf(): ASTNode {
  var n = this
  while (true) n = n.lastChildNode ?: return n
}

/** The node's children, whitespace included. */
fun ASTNode.children(): List<ASTNode> {
  val result = mutableListOf<ASTNode>()
  var c = firstChildNode
  while (c != null) {
    result.add(c)
    c = c.treeNext
  }
  return result
}

fun ASTNode.hasChildNode(type: IElementType): Boolean {
  var c = firstChildNode
  while (c != null) {
    if (c.elementType === type) return true
    c = c.treeNext
  }
  return false
}

/** The position of the first element from [since] (up to [till], exclusive) that [predicate] accepts, else -1. */
fun <T> List<T>.indexOf(since: Int = 0, till: Int = size, predicate: (T) -> Boolean): Int {
  for (i in since until minOf(till, size)) if (predicate(this[i])) return i
  return -1
}

fun Boolean.toInt(): Int = if (this) 1 else 0
