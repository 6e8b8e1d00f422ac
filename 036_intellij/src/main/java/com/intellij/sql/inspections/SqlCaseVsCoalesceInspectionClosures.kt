package com.intellij.sql.inspections

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.psi.SqlExpression

/** The operator's next token: the next sibling that is no white space or comment. */
object NextNonWhitespaceToken : (PsiElement) -> PsiElement? {
  override fun invoke(element: PsiElement): PsiElement? = PsiTreeUtil.skipWhitespacesAndCommentsForward(element)
}

/** A token's type. */
object TokenElementType : (PsiElement) -> IElementType? {
  override fun invoke(element: PsiElement): IElementType? = PsiUtilCore.getElementType(element)
}

/** An argument of the call as its source text. */
object ArgumentSourceText : (SqlExpression) -> CharSequence {
  override fun invoke(expression: SqlExpression): CharSequence = expression.text
}
