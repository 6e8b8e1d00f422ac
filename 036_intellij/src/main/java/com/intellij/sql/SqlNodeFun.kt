@file:JvmName("SqlNodeFun")

package com.intellij.sql

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens

/* Helpers over the nodes of the SQL tree, in their plain forms (see SqlNodeUtil for the extension forms). */

fun isKeyWord(node: ASTNode): Boolean = node.elementType is SqlKeywordTokenType

fun isLeaf(node: ASTNode): Boolean = node.firstChildNode == null

fun isWhitespace(node: ASTNode): Boolean = node.elementType === TokenType.WHITE_SPACE

fun isWhitespaceOrComment(node: ASTNode): Boolean {
  val t = node.elementType
  return t === TokenType.WHITE_SPACE || t === SqlTokens.SQL_LINE_COMMENT || t === SqlTokens.SQL_BLOCK_COMMENT
}

/** A punctuation or operator token: a token of the language that is no keyword, name, number, string or comment. */
fun isSymbol(node: ASTNode): Boolean {
  if (!isLeaf(node)) return false
  val t = node.elementType
  if (t !is SqlTokenType || t is SqlKeywordTokenType) return false
  if (isWhitespaceOrComment(node)) return false
  val text = node.text
  if (text.isEmpty()) return false
  val c = text[0]
  return !c.isLetterOrDigit() && c != '_' && c != '"' && c != '\'' && c != '`' && c != '$' && c != '@' && c != '#'
}

/** The node is the one-character token [c]. */
fun isSymbol(node: ASTNode?, c: Char): Boolean = node != null && node.textLength == 1 && node.text[0] == c

fun firstLeaf(node: ASTNode): ASTNode = node.firstLeaf()

fun lastLeaf(node: ASTNode): ASTNode = node.lastLeaf()

/** A node of several children (whitespace and comments not counted). */
fun isComplex(node: ASTNode): Boolean {
  var count = 0
  var c = node.firstChildNode
  while (c != null) {
    if (!isWhitespaceOrComment(c)) count++
    if (count > 1) return true
    c = c.treeNext
  }
  return false
}

/** The node lies outside the range (a null range is everything). */
fun doesntIntersect(node: ASTNode, range: TextRange?): Boolean = range != null && !node.textRange.intersects(range)

/** The type of the node's child at [index], counting only children that are no whitespace or comment; null past them. */
fun getMeaningfulChildType(node: ASTNode, index: Int): IElementType? {
  var k = 0
  var c = node.firstChildNode
  while (c != null) {
    if (!isWhitespaceOrComment(c)) {
      if (k == index) return c.elementType
      k++
    }
    c = c.treeNext
  }
  return null
}

/**
 * The number of nodes from [begin] that have the [types] in turn (whitespace and comments between them skipped, and
 * counted), or 0 when they do not.
 */
fun matchPhrase(nodes: List<ASTNode>, begin: Int, vararg types: IElementType): Int {
  var k = begin
  for ((i, type) in types.withIndex()) {
    if (i > 0) while (k < nodes.size && isWhitespaceOrComment(nodes[k])) k++
    if (k >= nodes.size || nodes[k].elementType !== type) return 0
    k++
  }
  return k - begin
}
