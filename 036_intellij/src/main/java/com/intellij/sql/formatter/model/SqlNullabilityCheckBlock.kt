/*
 * Formats nullability checks such as `IS NULL` and `IS NOT NULL`. Generic elements and special
 * literals among the children are flattened into the child list. A single pattern marks `NOT` and
 * `NULL` after `IS` as amendments. Spacing between any two children is a plain space that keeps no
 * line breaks.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlElementTypes.SQL_GENERIC_ELEMENT
import com.intellij.sql.psi.SqlElementTypes.SQL_IS
import com.intellij.sql.psi.SqlElementTypes.SQL_NOT
import com.intellij.sql.psi.SqlElementTypes.SQL_NULL
import com.intellij.sql.psi.SqlElementTypes.SQL_SPECIAL_LITERAL

/**
 * Provides formatting flow for nullability check expressions (`IS NULL`, `IS NOT NULL`, etc.)
 */
class SqlNullabilityCheckBlock : SqlNodeBlock(), SqlExpressionBlock {

    private companion object {
        val patterns: List<FlowPattern>

        /**
         * The pattern list is built once in the companion's `init` and shared by every instance.
         */
        init {
            val type = SQL_IS
            // IS followed by NOT / NULL as amendments
            val followedByAmendment = followedBy(matchType(type),
                    ElementTypeSetContinuePattern(
                            setOf(SQL_NOT, SQL_NULL),
                            BlockRole.AMENDMENT, NullabilityNotNull))
            patterns = listOf(followedByAmendment)
        }
    }

    override fun whetherToFlatten(node: ASTNode): Boolean {
        val t = node.elementType
        // Only these two element types are flattened; every other child stays a single node.
        return t == SQL_GENERIC_ELEMENT || t == SQL_SPECIAL_LITERAL
    }

    override fun flowPatterns(): List<FlowPattern> = patterns

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing {
        // `keepLineBreaks = false` means existing line breaks between the parts of the check are
        // not preserved.
        return context.makeSpace(keepLineBreaks = false)
    }

}
