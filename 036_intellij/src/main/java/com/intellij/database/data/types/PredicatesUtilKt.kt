/*
 * Builds SQL WHERE-clause items for data grid filters, and checks whether typed text fits a
 * column's value format. Equality and LIKE predicates come back as PredicateProducer objects.
 * Their lambdas later write into a DdlBuilder through composeWhereItem, which emits the column
 * identifier, then an operator or LIKE keyword, then the value through DdlBuilder.value. Column
 * references are handled as DasColumnRef or ConsumerColumnRef, and any other kind gets null or
 * false. Date and time format tests use one ObjectFormatter held at file level.
 */
package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.extractors.ObjectFormatter
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.JdbcUtil
import com.intellij.database.util.TypeNameColumnDescriptor
import com.intellij.database.util.Version
import java.text.ParseException

fun defaultEqualsPredicate(
  column: ColumnRef, value: PredicateValue, quote: Boolean, dbms: Dbms,
  alias: String?, op: ComparePredicateOperation
): PredicatesHelper.PredicateProducer? {
  // Writing is deferred until the producer builds. Here quote only chooses between the PLAIN
  // decorator and none, and neither adds an escape tail after a JDBC placeholder.
  return PredicatesHelper.PredicateProducer(listOf(column), value) { builder: DdlBuilder ->
    composeWhereItem(builder, dbms, column, value, if (quote) DbImplUtil.StringLiteralDecorator.PLAIN else null, null, alias, op)
  }
}

fun DdlBuilder.identifier(alias: String?, columnRef: ColumnRef): DdlBuilder {
  return when {
    // A model column is written through its column object, with the alias as qualifier when one is
    // given.
    columnRef is DasColumnRef -> {
      if (alias != null) alias(alias).symbol(".")
      identifier(columnRef.col)
    }
    // A row-id column of a result is written with plain() by its name, with no alias, instead of
    // as a quoted identifier.
    columnRef is ConsumerColumnRef && DbImplUtil.isRowId(columnRef.col) -> plain(columnRef.name)
    else -> {
      if (alias != null) alias(alias).symbol(".")
      identifier(columnRef.name)
    }
  }
}

private fun composeWhereItem(
  builder: DdlBuilder, dbms: Dbms, column: ColumnRef, value: PredicateValue,
  decorator: DbImplUtil.StringLiteralDecorator?, likeWord: String?, alias: String?, op: ComparePredicateOperation
): DdlBuilder {
  builder.identifier(alias, column).space()
  // For a NULL value only = and <> produce text: IS NULL and IS NOT NULL. Any other operator
  // leaves just the identifier and a space.
  if (value == NullPredicateValue) {
    if (op is EqualsPredicateOperation) {
      builder.keywords("IS", "NULL")
    }
    else if (op is NotEqualsPredicateOperation) {
      builder.keywords("IS", "NOT", "NULL")
    }
  }
  else {
    // A LIKE keyword, when passed, takes the place of the operator's symbol.
    if (likeWord != null) {
      builder.keyword(likeWord).space()
    }
    else {
      builder.symbol(op.operator).space()
    }
    builder.value(value, dbms, decorator)
  }
  return builder
}

fun DdlBuilder.value(value: PredicateValue, dbms: Dbms, decorator: DbImplUtil.StringLiteralDecorator?): DdlBuilder {
  when {
    value == JdbcPlaceholder -> {
      placeholder()
      // After a JDBC placeholder, a decorator other than PLAIN adds the dialect's tail. This is
      // the ESCAPE-clause form when the driver supports escape, and the default form otherwise.
      if (decorator != null && decorator != DbImplUtil.StringLiteralDecorator.PLAIN) {
        val supportsEscape = DbImplUtil.getJdbcHelper(dbms).supportsEscape()
        val sqlRegexDecorator = when (supportsEscape) {
          true -> DbSqlUtil.SqlRegexDecorator.WITH_ESCAPE_CLAUSE
          else -> DbSqlUtil.SqlRegexDecorator.DEFAULT
        }
        plain(sqlRegexDecorator.getTail(dbms))
      }
    }
    value is CustomPlaceholder -> {
      plain(value.placeholder)
    }
    // A string is decorated when a decorator is given and is otherwise written as a literal
    // unchanged. Value kinds that match no branch write nothing.
    value is StringPredicateValue -> {
      val s = decorator?.decorate(value.str, dbms) ?: value.str
      literal(s)
    }
  }
  return this
}

/** The column is of a string type: a result's column by its JDBC type, a model's column by its type's name. */
fun isStringColumn(column: ColumnRef): Boolean = when (column) {
  is ConsumerColumnRef -> JdbcUtil.isStringType(column.col.type)
  is DasColumnRef -> JdbcUtil.isStringType(JdbcUtil.guessJdbcTypeByName(column.col.dataType))
  else -> false
}

fun defaultLikePredicate(
  column: ColumnRef,
  value: PredicateValue,
  domain: Domain?,
  op: LikePredicateOperation,
  dbms: Dbms,
  version: Version?,
  alias: String?,
  inUpdate: Boolean
): PredicatesHelper.PredicateProducer? {
  // A null result means no LIKE filter is offered for this column.
  if (domain != null && !domain.supports(LIKE_OPERATION)) {
    return null
  }
  // Without a domain, LIKE is offered only for columns of a string type.
  if (domain == null && !isStringColumn(column)) {
    return null
  }
  // LIKE is never built against NULL.
  if (value == NullPredicateValue) {
    return null
  }
  // The keyword is null when the dialect lacks LIKE support for this version and context, and then
  // no producer is made.
  val likeKeyword = getLikeKeyword(op.matchCase, op.isNotLike, dbms, version, inUpdate)
  if (likeKeyword != null) {
    return PredicatesHelper.PredicateProducer(
      listOf(column),
      value
    ) { builder: DdlBuilder ->
      composeWhereItem(
        builder, dbms, column, value, op.likeType.decorator, likeKeyword, alias,
        EqualsPredicateOperation()
      )
    }
  }

  return null
}

fun getLikeKeyword(
  matchCase: Boolean,
  isNotLike: Boolean,
  dbms: Dbms,
  version: Version?,
  inUpdate: Boolean
): String? {
  // Example: with matchCase false, LIKE supported and no ILIKE in the driver, the result is
  // "LIKE", and with isNotLike it is "NOT LIKE". Without LIKE support the result is null, even
  // when matching ignores case.
  val supportsLike = DbImplUtil.getDatabaseDialect(dbms).getLikeSupport(version).isSupported(inUpdate)
  // case-insensitive matching prefers ILIKE when the driver supports it
  val like = if (!matchCase &&
                 (supportsLike &&
                  DbImplUtil.getJdbcHelper(dbms).supportsIlike())
  ) "ILIKE"
  else {
    if (!supportsLike) return null
    "LIKE"
  }
  return if (isNotLike) "NOT $like" else like
}

private fun ColumnRef.toConsumerColumn(): DataConsumer.Column? {
  return when(this){
    is ConsumerColumnRef -> this.col
    is DasColumnRef -> {
      val column = this.col
      // Builds a result-style column from the model column's position, name, type name, precision
      // and scale. It puts -1 in the third slot and empty or null values in the rest.
      DataConsumer.Column(column.position.toInt(), column.name, -1, column.dataType.typeName, "", column.dataType.precision, column.dataType.scale, null, null, null)
    }
    else -> null
  }
}

fun getDescriptor(columnRef: ColumnRef): ColumnDescriptor? {
  return when (columnRef) {
    is DasColumnRef -> TypeNameColumnDescriptor(columnRef.col.dataType.typeName)
    is ConsumerColumnRef -> columnRef.col
    else -> null
  }
}

fun simpleFormat(test: (String) -> Boolean): FormatTester {
  // Text that passes the test is marked QUOTE, and all other text is NOT_MATCHED.
  return FormatTester(true) { s: String -> if (test(s)) FormatTestResult.QUOTE else FormatTestResult.NOT_MATCHED }
}

fun getFormatTester(columnRef: ColumnRef, dbms: Dbms, logicType: LogicalType): FormatTester? {
  // References that cannot be turned into a result column get no tester.
  val column = columnRef.toConsumerColumn() ?: return null
  return when (logicType) {
    // Each date or time type gets its format from the shared formatter, and no tester results when
    // that format is null.
    LogicalType.TIME_WITH_TIMEZONE, LogicalType.TIMESTAMP_WITH_TIMEZONE, LogicalType.TIMESTAMP, LogicalType.TIME, LogicalType.DATE -> {
      when(logicType) {
        LogicalType.TIME_WITH_TIMEZONE -> formatter.getZonedTimeFormat(column, dbms)
        LogicalType.TIMESTAMP_WITH_TIMEZONE -> formatter.getZonedTimestampFormat(column, dbms)
        LogicalType.TIMESTAMP -> formatter.getTimestampFormat(column, dbms)
        LogicalType.TIME -> formatter.timeFormat
        LogicalType.DATE -> formatter.getDateFormat(column, dbms)
        else -> null
        }?.let { format ->
          simpleFormat {
            try {
              // A non-null parse result counts as a match, and a ParseException counts as no
              // match.
              return@simpleFormat format.parse(it) != null
            }
            catch (ignored: ParseException) {
              return@simpleFormat false
            }
          }
        }
    }
    LogicalType.GEOMETRY -> simpleFormat { true }
    // The match ignores case, so "TRUE" and "False" both pass. For UUID, any text that
    // UUID.fromString accepts passes.
    LogicalType.BOOLEAN -> simpleFormat { it.equals("true", ignoreCase = true) || it.equals("false", ignoreCase = true) }
    LogicalType.UUID -> simpleFormat { runCatching { java.util.UUID.fromString(it) }.isSuccess }
    else -> null
  }
}

/**
 * One instance is shared by every getFormatTester call.
 */
private val formatter = ObjectFormatter()
