package com.intellij.reactivestreams.inspections

import com.intellij.reactivestreams.uast.ex.UCallExpressionContext
import com.intellij.reactivestreams.uast.ex.asContext
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/**
 * Only [UCallExpressionContext] of call, which is the parent of this [UElement]
 * */
internal object ParentCallContext : (UElement) -> UCallExpressionContext? {

    override fun invoke(element: UElement): UCallExpressionContext? {
        // Only the direct parent is checked; any other parent yields null.
        return (element.uastParent as? UCallExpression)?.asContext()
    }
}
