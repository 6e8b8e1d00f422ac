/*
 * Match predicates that accept a node only when it is an SQL expression or type element whose SQL
 * type fits a constraint. The shared match step resolves the SqlType, from the expression or via
 * the type element, and rejects any other node. The subclasses then test that type against a list
 * of type names and bracketed categories or against a regular expression.
 */
package com.intellij.sql.structuralsearch.predicates

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlType
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.structuralsearch.impl.matcher.MatchContext
import com.intellij.structuralsearch.impl.matcher.predicates.MatchPredicate
import com.intellij.structuralsearch.impl.matcher.predicates.RegExpPredicate
import java.util.Locale

/**
 * The private constructor limits subclasses to the two nested ones.
 */
abstract class SqlExpressionTypePredicate private constructor(protected val isCaseSensitive: Boolean) : MatchPredicate() {

  override fun match(matchedNode: PsiElement, start: Int, end: Int, context: MatchContext): Boolean {
    val sqlType = when (matchedNode) {
      is SqlExpression -> matchedNode.sqlType
      is SqlTypeElement -> matchedNode.findSqlType()
      else -> return false
    }
    return matchType(sqlType, matchedNode, context)
  }

  protected abstract fun matchType(sqlType: SqlType, matchedNode: PsiElement, context: MatchContext): Boolean

  class ByTypeList(typePattern: String, isCaseSensitive: Boolean) : SqlExpressionTypePredicate(isCaseSensitive) {
    private val types: MutableList<String> = ArrayList()
    private val categories: MutableSet<SqlType.Category> = HashSet()

    init {
      // Entries are split on "|" and trimmed. For example, "int | [x]" gives the type name int and
      // a lookup of the category X.
      for (type in StringUtil.split(typePattern, "|")) {
        val trim = type.trim()
        if (trim.startsWith("[") && trim.endsWith("]")) {
          val category: SqlType.Category
          category = try {
            SqlType.Category.valueOf(trim.substring(1, trim.length - 1).uppercase(Locale.ENGLISH))
          }
          catch (e: Exception) {
            // A bracketed name that is not a category becomes UNKNOWN, so it then accepts types
            // whose category is UNKNOWN.
            SqlType.Category.UNKNOWN
          }
          categories.add(category)
        }
        else {
          types.add(trim)
        }
      }
    }

    override fun matchType(sqlType: SqlType, matchedNode: PsiElement, context: MatchContext): Boolean {
      // A type passes if its category is listed or its display name equals any listed name,
      // ignoring case unless the predicate is case-sensitive.
      if (!categories.contains(sqlType.category) && types.all { !sqlType.displayName.equals(it, !isCaseSensitive) }) {
        return false
      }
      return true
    }
  }

  class ByTypeRegex(typePattern: String, name: String, isTarget: Boolean, isCaseSensitive: Boolean) : SqlExpressionTypePredicate(isCaseSensitive) {
    private val regexPredicate = RegExpPredicate(typePattern, isCaseSensitive, name, false, isTarget)

    override fun matchType(sqlType: SqlType, matchedNode: PsiElement, context: MatchContext): Boolean {
      // The category is also tried in brackets, so a regex can target categories with the same
      // syntax that the list form uses.
      return (regexPredicate.doMatch(sqlType.displayName, context, matchedNode) ||
              regexPredicate.doMatch("[" + sqlType.category + "]", context, matchedNode))
    }
  }
}
