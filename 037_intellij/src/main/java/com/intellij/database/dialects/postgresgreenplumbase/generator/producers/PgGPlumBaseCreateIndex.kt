/*
 * Generates the CREATE INDEX script for the index element by overriding steps of the base
 * CreateIndex. The name is written unqualified, and the comment is written with commentStatement
 * as an index comment. Before the columns it may add a USING clause. Each column may get a
 * collation and an operator class. INCLUDE and TABLESPACE clauses are placed around the base
 * properties.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.util.text.nullize

class PgGPlumBaseCreateIndex(context: ScriptingContext, element: PgGPlumBaseIndex) : CreateIndex<PgGPlumBaseIndex>(context, element) {
  override fun qualifyName() = false
  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("index", comment)
  }

  override fun appendPreColumns() {
    // Long.MIN_VALUE marks an unset access method id, so no USING clause is written in that case.
    if (element.accessMethodId == Long.MIN_VALUE) return
    val am = element.schema?.database?.accessMethods?.getByObjectId(element.accessMethodId)
    // A btree access method, matched ignoring case, is left out of the script.
    if (am?.name.equals("btree", true)) return
    sqlClause(PgIndexUsingClause(am))
  }

  override fun appendProperties() {
    val includedColNames = element.includedColNames
    // INCLUDE is appended before super.appendProperties, so it comes ahead of every base property
    // clause.
    if (includedColNames.isNotEmpty()) sqlClause(PgIndexIncludeClause(this))
    super.appendProperties()
    val database = element.table?.schema?.database
    val id = element.tablespaceId
    if (id == Long.MIN_VALUE) return
    // The tablespace is written only when its id is set and differs from the database's own
    // tablespace. If no database is found, any set id is written.
    if (database != null && database.tablespaceId == id) return
    val tablespace = element.tablespace
    sqlClause(PgIndexTablespaceClause(tablespace))
  }

  override fun scriptColumnExtra(index: Int, col: BasicLikeColumn?, colName: String) {
    sqlClause {
      // a resolved collation wins over its stored name; the default collation is not written
      element.collationIds.getOrNull(index)
        ?.takeIf { it != Long.MIN_VALUE }
        ?.let { element.schema?.database?.findIdentifiedElement(it) }
        ?.takeIf { it.name != "default" }
        ?.also {
          // `also` returns the collation, so the stored-name fallback runs only when the id is
          // missing, unset or unresolved, or when it resolves to "default".
          this + "collate" + quote(it)
        }
      ?: element.collationNames.getOrNull(index)
        ?.nullize()
        ?.takeIf { it != "default" }
        ?.let {
          this + "collate" + quote(it, false)
        }

      // Operator class: a resolved non-default class is quoted. In every other case the stored
      // class name, if not blank, is written with quote(it, false).
      element.classIds.getOrNull(index)
        ?.takeIf { it != Long.MIN_VALUE }
        ?.let { element.schema?.database?.findIdentifiedElement(it) as? PgGPlumBaseOperatorClass}
        ?.takeIf { !it.isDefaultClass }
        ?.also {
          this + quote(it)
        }
      ?: element.classNames.getOrNull(index)
        ?.nullize()
        ?.let {
          this + quote(it, false)
        }
    }
    super.scriptColumnExtra(index, col, colName)
  }
}
