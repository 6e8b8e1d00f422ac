/*
 * Reports select-list items that share an alias, compared case-insensitively, when those items
 * cannot be shown to name the same column. visitSqlSelectClause groups the expressions by alias in
 * first-seen order. hasUnmatchedReferences then decides for each group whether its duplicates
 * conflict. reportError marks every member of a conflicting group as an error.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlResolveResult
import com.intellij.sql.psi.SqlSelectClause

class SqlDuplicateColumnVisitor(
    private val manager: InspectionManager,
    private val onTheFly: Boolean,
    private val dialect: SqlLanguageDialectEx,
    private val result: List<*>,
    superManager: InspectionManager,
    superDialect: SqlLanguageDialect,
    superCollection: Collection<*>
) : SqlInspectionBase.SqlAnnotationVisitor(superManager, superDialect, superCollection) {

    override fun visitSqlSelectClause(clause: SqlSelectClause) {
        val expressions = clause.getExpressions()
        // LinkedHashMap keeps the groups, and so the reports, in select-list order.
        val map: MutableMap<String?, MutableList<SqlExpression>> = LinkedHashMap()
        for (expression in expressions) {
            val asExpression = expression as? SqlAsExpression
            val columnName = if (asExpression == null) null else {
                val name = asExpression.getName()
                // Lowercasing puts aliases such as x and X into the same group.
                if (name == null) null else StringUtil.toLowerCase(name)
            }
            // null means there is no alias set, ignore
            map.getOrPut(columnName) { ArrayList() }.add(expression)
        }
        for ((key, value) in map) {
            // Items without an alias are collected under the null key and are never reported.
            if (key == null) continue
            if (hasUnmatchedReferences(value)) {
                reportError(key, value)
            }
        }
    }

    /** Columns are reported only if their references do not all resolve to the same object. */
    private fun hasUnmatchedReferences(group: List<SqlExpression>): Boolean {
        if (group.size <= 1) return false
        // Both previous values start as null, so the first resolvable reference only seeds them
        // and cannot cause a mismatch by itself.
        var prevResolved: PsiElement? = null
        var prevQualifier: PsiElement? = null
        for (expression in group) {
            val reference = (expression as? SqlAsExpression)?.getExpression() as? SqlReferenceExpression
            // Items that are not plain column references, such as literals or calls, are skipped,
            // as are references that do not resolve, so a group made only of aliased literals is
            // never reported.
            if (reference == null) continue
            val resolved = reference.getReference().resolveSingle() as? SqlResolveResult
            if (resolved == null) continue
            val target: PsiElement? = resolved.getElement()
            val qualifier: PsiElement? = resolved.getQualifier()
            // Example: t.a AS x and t.a AS x resolve to the same column and qualifier, so they
            // pass; t.a AS x and t.b AS x have different targets, so this returns true.
            if (prevResolved != null && target != prevResolved || prevQualifier != null && qualifier != prevQualifier) return true
            prevResolved = target
            prevQualifier = qualifier
        }
        return false
    }

    private fun reportError(name: String, group: List<SqlExpression>) {
        val message = SqlBundle.message("inspection.message.column.name.specified.more.than.once", name)
        // Every member of the group is highlighted, including the first occurrence.
        for (expression in group) {
            addDescriptor(manager.createProblemDescriptor(expression, message, true, ProblemHighlightType.GENERIC_ERROR, onTheFly))
        }
    }
}
