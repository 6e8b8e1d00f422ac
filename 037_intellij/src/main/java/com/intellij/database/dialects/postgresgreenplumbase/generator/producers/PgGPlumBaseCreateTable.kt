package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoot
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable

/** A table of PostgreSQL or Greenplum: its footer names its tablespace and the tables it inherits from. */
abstract class PgGPlumBaseCreateTable<T : PgGPlumBaseTable>(context: ScriptingContext, element: T) : CreateTable<T>(context, element) {
  abstract fun getHelper(): PgGPlumBaseModelHelper

  /** "tablespace <name>" of a stored table outside its database's default tablespace. */
  fun produceTablespace(adapter: ScriptingContext.NewCodingAdapter, table: PgGPlumBaseLocalTable?) {
    val id = table?.tablespaceId ?: return
    val database = table.schema?.database
    if (id == Long.MIN_VALUE || database != null && database.tablespaceId == id) return
    val tablespace = (database?.parent as? PgGPlumBaseRoot)?.tablespaces?.getByObjectId(id)
    adapter.apply { this + "tablespace" + scr(tablespace) }
  }

  /** "inherits (<the tables it inherits from>)". */
  fun produceAncestors(adapter: ScriptingContext.NewCodingAdapter) {
    adapter.apply { this + "inherits" + "(" - getHelper().getAncestors(element).joined { appendSimple(currentScopeName(this)) } - ")" }
  }
}
