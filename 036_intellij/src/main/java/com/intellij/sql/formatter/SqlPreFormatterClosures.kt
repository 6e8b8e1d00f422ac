package com.intellij.sql.formatter

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlTokens

/* The parts of the sequences the query pre-formatter looks for among a clause's children. */

private fun isExpression(e: PsiElement): Boolean = e is SqlExpression && !isAlias(e)

/** A name given by the query (its node is an identifier, whatever its code element). */
private fun isAlias(e: PsiElement): Boolean = e is SqlIdentifier || e.elementType === SqlCompositeElementTypes.SQL_IDENTIFIER

private fun isAs(e: PsiElement): Boolean = e.elementType === SqlCommonKeywords.SQL_AS

private fun isComma(e: PsiElement): Boolean = e.elementType === SqlCommonTokens.SQL_COMMA

private fun isLineComment(e: PsiElement): Boolean = e is PsiComment && e.elementType === SqlTokens.SQL_LINE_COMMENT

private fun isElement(e: PsiElement): Boolean = e is SqlExpression

/** `expr alias`: the expression... */
internal object ExprAliasExpression : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isExpression(e)
}

/** ...and the alias right after it (no AS between). */
internal object ExprAliasAlias : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isAlias(e)
}

/** `expr AS alias`: the expression, */
internal object ExprAsAliasExpression : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isExpression(e)
}

/** AS, */
internal object ExprAsAliasAs : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isAs(e)
}

/** and the alias. */
internal object ExprAsAliasAlias : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isAlias(e)
}

/** Commas to go first: `element, -- comment` then the next element: the element, */
internal object CommaFirstElement : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isElement(e)
}

/** the comma (deleted), */
internal object CommaFirstComma : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isComma(e)
}

/** the line comment (the comma goes on the next line, after it), */
internal object CommaFirstComment : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isLineComment(e)
}

/** and the next element. */
internal object CommaFirstNextElement : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isElement(e)
}

/** Commas to go last: `element -- comment` then `, next`: the element, */
internal object CommaLastElement : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isElement(e)
}

/** the line comment (the comma goes before it), */
internal object CommaLastComment : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isLineComment(e)
}

/** the comma (deleted), */
internal object CommaLastComma : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isComma(e)
}

/** and the next element. */
internal object CommaLastNextElement : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = isElement(e)
}
