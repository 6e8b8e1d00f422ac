package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropLikeTable
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.clickhouse.model.CHouseMatView
import com.intellij.database.dialects.clickhouse.model.CHouseRole
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTable
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn
import com.intellij.database.dialects.clickhouse.model.CHouseUser
import com.intellij.database.dialects.clickhouse.model.CHouseView

/** A database (the model's schema) with all it holds: "drop database". */
internal class CHouseDropSchema(context: ScriptingContext, element: CHouseSchema) : DropProducer<CHouseSchema>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop database" + ifExists() + fqName() }
  }
}

/** A table: "drop table" (ClickHouse drops no dependants with it). */
internal class CHouseDropTable(context: ScriptingContext, element: CHouseTable) : DropLikeTable<CHouseTable>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop table" + ifExists() + fqName() }
  }
}

/** A table's column: "alter table ... drop column", where it is there. */
internal class CHouseDropTableColumn(context: ScriptingContext, element: CHouseTableColumn) : DropTableColumn<CHouseTableColumn>(context, element) {
  override fun produceDrop() {
    newCoding { +"alter table" + currentScopeName(element.table) + "drop column" + ifExists() + nameScr() }
  }
}

/** A view: "drop view". */
internal class CHouseDropView(context: ScriptingContext, element: CHouseView) : DropProducer<CHouseView>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop view" + ifExists() + fqName() }
  }
}

/** A materialized view: "drop view", as ClickHouse drops one. */
internal class CHouseDropMatView(context: ScriptingContext, element: CHouseMatView) : DropProducer<CHouseMatView>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop view" + ifExists() + fqName() }
  }
}

/** A user: "drop user". */
internal class CHouseDropUser(context: ScriptingContext, element: CHouseUser) : DropProducer<CHouseUser>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop user" + ifExists() + fqName() }
  }
}

/** A role: "drop role". */
internal class CHouseDropRole(context: ScriptingContext, element: CHouseRole) : DropProducer<CHouseRole>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop role" + ifExists() + fqName() }
  }
}
