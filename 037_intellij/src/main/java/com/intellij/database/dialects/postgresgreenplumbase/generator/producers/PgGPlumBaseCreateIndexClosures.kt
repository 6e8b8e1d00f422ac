package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAccessMethod
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace

/** "using <access method>", an error where the method is not found. */
class PgIndexUsingClause(private val am: PgGPlumBaseAccessMethod?) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "using" + scr(am); Unit }
}

/** "include (<the included columns>)". */
class PgIndexIncludeClause(val owner: PgGPlumBaseCreateIndex) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) {
    this + "include" + "(" - PgIncludedColumnsWriter(
      adapter, owner.element.includedColNames, ",", this@PgIndexIncludeClause, adapter) - ")"
    Unit
  }
}

/** "tablespace <its name>", an error where the tablespace is not found. */
class PgIndexTablespaceClause(private val tablespace: PgGPlumBaseTablespace?) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) = with(adapter) { this + "tablespace" + scr(tablespace); Unit }
}
