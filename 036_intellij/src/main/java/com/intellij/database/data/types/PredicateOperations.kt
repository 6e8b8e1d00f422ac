package com.intellij.database.data.types

import com.intellij.database.util.DbImplUtil

/** LIKE: the value as a pattern of the given shape, matched with or without case, or its negation. */
data class LikePredicateOperation(val likeType: LikeType, val matchCase: Boolean, val isNotLike: Boolean = false) : PredicateOperation {
  /** Where the value stands in the pattern, as its literal is decorated. */
  enum class LikeType(val decorator: DbImplUtil.StringLiteralDecorator) {
    CONTAINS(DbImplUtil.StringLiteralDecorator.CONTAINS),
    STARTS_WITH(DbImplUtil.StringLiteralDecorator.STARTS_WITH),
    ENDS_WITH(DbImplUtil.StringLiteralDecorator.ENDS_WITH),
    MATCHES(DbImplUtil.StringLiteralDecorator.MATCHES),
    PLAIN(DbImplUtil.StringLiteralDecorator.PLAIN)
  }
}

/** The value is looked up in a full-text index of the column, where the database has one. */
object ContainsInIndexedTextOperation : PredicateOperation

/** How a value fits a column's format: written quoted, or not a value of the column. */
enum class FormatTestResult { QUOTE, NOT_MATCHED }

/** Tests a value's text against a column's format; [strict]: only values that pass are compared. */
class FormatTester(val strict: Boolean, private val tester: (String) -> FormatTestResult) {
  fun test(value: String): FormatTestResult = tester(value)
}

/** The predicates helper of the DBMS. */
fun predicatesHelper(dbms: com.intellij.database.Dbms): PredicatesHelper = PredicatesHelper.EP.forDbms(dbms) ?: PredicatesHelper(dbms)
