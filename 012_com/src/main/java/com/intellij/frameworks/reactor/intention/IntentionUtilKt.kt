@file:JvmName("IntentionUtilKt")

package com.intellij.frameworks.reactor.intention

import com.intellij.openapi.diagnostic.Attachment
import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getQualifiedParentOrThis
import org.jetbrains.uast.generate.UastCodeGenerationPlugin
import org.jetbrains.uast.generate.UastElementFactory

/**
 * Adds a `return` statement right after the statement that contains this expression.
 * If the statement is not inside a block, it is wrapped into a new block together with the return.
 *
 * @throws CannotDoIntentionOnOperatorsException if the return or the block cannot be created
 */
fun UExpression.addReturnAfter(factory: UastElementFactory) {
    // The whole qualified chain is the statement, so the return goes after the full call chain
    // rather than inside it.
    val currentStatement = this.getQualifiedParentOrThis()
    val returnExpr =
        factory.createReturnExpresion(null, true)
            ?: fail(this, "cannot create return")
    val parent = currentStatement.uastParent
    //currentStatement is the last element of the statement
    if (parent is UBlockExpression) {
        // The new block copies the statements and inserts the return right after the current one;
        // for example, with statements a, b, c and b current, the result is a, b, return, c.
        val elementIndex = parent.expressions.indexOf(currentStatement)
        val newExpressionsList =
            parent.expressions.take(elementIndex + 1) + returnExpr + parent.expressions.drop(elementIndex + 1)
        val newBlock =
            factory.createBlockExpression(newExpressionsList) ?: fail(this, "cannot create block")
        // The whole parent block is replaced, because the generation plugin offers no
        // insert-at-index operation.
        UastCodeGenerationPlugin.byLanguage(parent.lang)?.replace(parent, newBlock, UBlockExpression::class.java)
    } else {
        // Without any parent there is nothing to replace into, so the intention fails.
        parent as? UElement ?: fail(this)
        val newBlock =
            factory.createBlockExpression(listOf(currentStatement, returnExpr))
                ?: fail(this, "cannot create block")
        UastCodeGenerationPlugin.byLanguage(currentStatement.lang)
            ?.replace(currentStatement, newBlock, UBlockExpression::class.java)
    }
}

/**
 * The whole file text is attached to the exception so that failures can be reproduced; with no
 * source file the attachment is empty.
 */
fun fail(element: UElement, message: String = ""): Nothing {
    throw CannotDoIntentionOnOperatorsException(
        "Cannot do intention! $message at ${element.sourcePsi?.textRange}",
        Attachment(
            element.sourcePsi?.containingFile?.name ?: "file.txt",
            element.sourcePsi?.containingFile?.text ?: ""
        )
    )
}
