package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAccessMethod
import com.intellij.database.model.basic.BasicElement

/** A column of an exclusion key kept in descending order. */
object PgDescendingColumn : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "desc"; Unit }
}

/** "with <operator>", the operator found by its id. */
class PgWithOperator(private val operator: BasicElement) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "with" + operator.name; Unit }
}

/** "with <operator>", by its name. */
class PgWithOperatorName(private val operator: String) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "with" + operator; Unit }
}

/** "using <access method>" of an exclusion key's index. */
class PgKeyIndexUsingClause(private val am: PgGPlumBaseAccessMethod) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "using" + scr(am); Unit }
}
