/*
 * Helpers for intentions that rewrite code through UAST: addReturnAfter inserts a bare return
 * right after the statement holding the receiver, and fail aborts the intention with a
 * CannotDoIntentionOnOperatorsException that carries the file text as an attachment.
 */
package com.intellij.reactivestreams.intention

import com.intellij.openapi.diagnostic.Attachment
import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getQualifiedParentOrThis
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.UastElementFactory

/**
 * Add `return` after `this`
 */
fun UExpression.addReturnAfter(factory: UastElementFactory) {
  // Climbs to the outermost qualified expression so the return follows the whole call chain, not a
  // qualifier inside it.
  val currentStatement = this.getQualifiedParentOrThis()
  val returnExpr = factory.createReturnExpresion(null, true) ?: fail(this, "cannot create return")
  val parent = currentStatement.uastParent
  if (parent is UBlockExpression) {
    val elementIndex = parent.expressions.indexOf(currentStatement)
    // Example: with statements [a, s, b] and s at index 1, the new list is [a, s, return, b].
    val newExpressionsList = parent.expressions.take(elementIndex + 1) + returnExpr + parent.expressions.drop(elementIndex + 1)
    val newBlock = factory.createBlockExpression(newExpressionsList) ?: fail(this, "cannot create block")
    val plugin = UastCodeGenerationPlugin.byLanguage(parent.lang)
    // If no code generation plugin exists for the language, nothing is replaced and no error is
    // raised.
    plugin?.replace(parent, newBlock, UBlockExpression::class.java)
  } else {
    // Outside a block, the statement is wrapped in a new block made of itself and the return; a
    // statement with no parent aborts.
    if (parent == null) fail(this)
    val exprList = listOf(currentStatement, returnExpr)
    val newBlock = factory.createBlockExpression(exprList) ?: fail(this, "cannot create block")
    val plugin = UastCodeGenerationPlugin.byLanguage(currentStatement.lang)
    plugin?.replace(currentStatement, newBlock, UBlockExpression::class.java)
  }
}

/**
 * Never returns; the attachment falls back to "file.txt" and empty text when the element has no
 * containing file.
 */
fun fail(element: UElement, message: String = ""): Nothing {
  throw CannotDoIntentionOnOperatorsException(
    "Cannot do intention! $message at ${element.sourcePsi?.textRange}",
    Attachment(element.sourcePsi?.containingFile?.name ?: "file.txt", element.sourcePsi?.containingFile?.text ?: "")
  )
}
