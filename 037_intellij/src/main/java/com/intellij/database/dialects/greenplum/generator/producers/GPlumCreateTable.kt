/*
 * Builds the closing part of a Greenplum CREATE TABLE statement on top of the shared
 * Postgres/Greenplum create-table producer, which gets the Greenplum model helper and DDL kind
 * word from this class. The footer emits, in this order, a tablespace clause, the
 * inherited-parents clause and, for foreign tables, the server and options clause.
 */
package com.intellij.database.dialects.greenplum.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.greenplum.model.GPlumForeignTable
import com.intellij.database.dialects.greenplum.model.GPlumModelHelper
import com.intellij.database.dialects.greenplum.model.GPlumTable
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseOwnerAwareProducer
import com.intellij.database.dialects.postgresgreenplumbase.generator.optionsToString
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper

class GPlumCreateTable(context: ScriptingContext, element: GPlumTable) : PgGPlumBaseCreateTable<GPlumTable>(context, element), PgBaseOwnerAwareProducer {
  override fun getHelper(): PgGPlumBaseModelHelper = GPlumModelHelper

  override fun elementKindNameForCreate(element: GPlumTable): String? = getObjectKindForDDL(element.kind)

  override fun produceFooter() {
    sqlClause {
      // The as? cast passes null for elements that are not local tables, which leaves the
      // tablespace decision to produceTablespace.
      produceTablespace(this, element as? PgGPlumBaseLocalTable)
      val table = element

      val ancestorIds = table.ancestorIds
      // The ancestors clause is written only when the table has at least one parent id.
      if (ancestorIds.isNotEmpty()) {
        produceAncestors(this)
      }

      if (table is GPlumForeignTable) {
        +"server" + name(quote(table.server, false)) - optionsToString(table.options, true)
      }
    }
  }
}
