package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.clickhouse.model.CHouseMatView
import com.intellij.database.dialects.clickhouse.model.CHouseMatViewColumn
import com.intellij.database.dialects.clickhouse.model.CHouseRole
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTable
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn
import com.intellij.database.dialects.clickhouse.model.CHouseUser
import com.intellij.database.dialects.clickhouse.model.CHouseView
import com.intellij.database.dialects.clickhouse.model.CHouseViewColumn
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.phrase

/** A ClickHouse database (the model's schema): "create database". */
internal class CHouseCreateSchema(context: ScriptingContext, element: CHouseSchema) : CreateProducer<CHouseSchema>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +"create database" + ifNotExists(ObjectKind.DATABASE, false) + fqName()
  }
}

/** A table: its columns in the body, then its engine with the engine's parameters and clauses. */
internal class CHouseCreateTable(context: ScriptingContext, element: CHouseTable) : CreateTable<CHouseTable>(context, element) {
  override fun produceFooter() {
    val engine = element.engine ?: return
    val params = element.engineParams
    context.adapter.run {
      +"engine =" + engine
      if (params != null) (if (params.startsWith("(")) -params else +params)
    }
  }
}

/**
 * A table's column: its type (nullable ones wrapped), and its default, materialized or alias expression by its kind; outside
 * its table's statement, added by "alter table ... add column".
 */
internal class CHouseCreateTableColumn(context: ScriptingContext, element: CHouseTableColumn) : CreateLikeColumn<CHouseTableColumn>(context, element) {
  override fun produceCreate() {
    newCoding {
      if (context.locus != ScriptLocus.IN_TABLE) +"alter table" + currentScopeName(element.table) + "add column"
      +quote(element) + makeColumnSpecification()
    }
  }

  override fun makeColumnSpecification(): String? {
    val expression = element.defaultExpression?.let {
      when (element.columnKind) {
        ColumnKind.GENERATED_STORED -> "materialized $it"
        ColumnKind.GENERATED_VIRTUAL -> "alias $it"
        else -> "default $it"
      }
    }
    return phrase(scriptType(element), expression)
  }
}

/** A view: its stored definition. */
internal class CHouseCreateView(context: ScriptingContext, element: CHouseView) : CreateSourceAware<CHouseView>(context, element)

/** A materialized view: its stored definition. */
internal class CHouseCreateMatView(context: ScriptingContext, element: CHouseMatView) : CreateSourceAware<CHouseMatView>(context, element)

/** A view's column: its view's definition creates it. */
internal class CHouseCreateViewColumn(context: ScriptingContext, element: CHouseViewColumn) : CreateProducer<CHouseViewColumn>(context, element)

/** A materialized view's column: its view's definition creates it. */
internal class CHouseCreateMatViewColumn(context: ScriptingContext, element: CHouseMatViewColumn) : CreateProducer<CHouseMatViewColumn>(context, element)

/** A user: "create user", how it authenticates, the hosts it may connect from and its default roles. */
internal class CHouseCreateUser(context: ScriptingContext, element: CHouseUser) : CreateProducer<CHouseUser>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +"create user" + ifNotExists(false) + fqName()
    appendAuth(element)
    appendHosts(element)
    if (element.isDefaultRolesAll || element.defaultRolesList.isNotEmpty()) appendDefaultRoles(element)
  }
}

/** A role: "create role". */
internal class CHouseCreateRole(context: ScriptingContext, element: CHouseRole) : CreateProducer<CHouseRole>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +"create role" + ifNotExists(false) + fqName()
  }
}
