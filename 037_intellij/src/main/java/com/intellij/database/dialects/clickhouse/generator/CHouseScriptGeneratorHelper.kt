/*
 * Routes ClickHouse script generation for model elements to dialect-specific producers. Each of
 * the three factory methods matches the element's runtime class in a when expression and builds a
 * producer for create, drop or alter. Any element that matches no branch falls through to the
 * ScriptGeneratorHelper implementation with its arguments unchanged. Alterations are dispatched on
 * their source element, which is passed to cast together with the alteration before the producer
 * is built. The two flag methods tell the shared generator which object kinds may use IF NOT
 * EXISTS and for which type name isMaxForbidden is true.
 */
package com.intellij.database.dialects.clickhouse.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateOther
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterArgument
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterMatView
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterMatViewColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterRole
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterSchema
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterTable
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterTableColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterUser
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterView
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseAlterViewColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateMatView
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateMatViewColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateRole
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateSchema
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateTable
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateTableColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateUser
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateView
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseCreateViewColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropMatView
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropRole
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropSchema
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropTable
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropTableColumn
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropUser
import com.intellij.database.dialects.clickhouse.generator.producers.CHouseDropView
import com.intellij.database.dialects.clickhouse.model.CHouseArgument
import com.intellij.database.dialects.clickhouse.model.CHouseMatView
import com.intellij.database.dialects.clickhouse.model.CHouseMatViewColumn
import com.intellij.database.dialects.clickhouse.model.CHouseRole
import com.intellij.database.dialects.clickhouse.model.CHouseRoutine
import com.intellij.database.dialects.clickhouse.model.CHouseSchema
import com.intellij.database.dialects.clickhouse.model.CHouseTable
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn
import com.intellij.database.dialects.clickhouse.model.CHouseUser
import com.intellij.database.dialects.clickhouse.model.CHouseView
import com.intellij.database.dialects.clickhouse.model.CHouseViewColumn
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement

object CHouseScriptGeneratorHelper : ScriptGeneratorHelper(Dbms.CLICKHOUSE) {
  /**
   * Only databases, tables, views and materialized views are listed. Users, roles, columns and
   * routines are not in the set.
   */
  override fun getSupportsCreateIfNotExists(): Set<ObjectKind> = setOf(ObjectKind.DATABASE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW)

  /**
   * Comparison is exact and case-sensitive on typeName, so "FixedString" gives true, while
   * "fixedstring" or any other type name gives false.
   */
  override fun isMaxForbidden(d: DataType): Boolean  = "FixedString" == d.typeName

  /**
   * Routines get the generic CreateOther producer rather than a ClickHouse one. Arguments have no
   * branch here, so they go to the base class.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // Branches are tested top to bottom and the first match wins, so a new model class that
    // extends one already listed must be placed above it.
    return when (element) {
      is CHouseSchema -> CHouseCreateSchema(context, element)
      is CHouseUser -> CHouseCreateUser(context, element)
      is CHouseRole -> CHouseCreateRole(context, element)
      is CHouseView -> CHouseCreateView(context, element)
      is CHouseMatView -> CHouseCreateMatView(context, element)
      is CHouseTable -> CHouseCreateTable(context, element)
      is CHouseTableColumn -> CHouseCreateTableColumn(context, element)
      is CHouseViewColumn -> CHouseCreateViewColumn(context, element)
      is CHouseMatViewColumn -> CHouseCreateMatViewColumn(context, element)
      is CHouseRoutine -> CreateOther(context, element)
      else -> super.createProducer(context, element)
    }
  }

  /**
   * Only schemas, users, roles, tables, table columns, views and materialized views have
   * ClickHouse drop producers. View columns, materialized view columns, routines and arguments
   * reach the base implementation.
   */
  override fun createDropProducer(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    return when (element) {
      is CHouseSchema -> CHouseDropSchema(context, element)
      is CHouseUser -> CHouseDropUser(context, element)
      is CHouseRole -> CHouseDropRole(context, element)
      is CHouseTable -> CHouseDropTable(context, element)
      is CHouseTableColumn -> CHouseDropTableColumn(context, element)
      is CHouseView -> CHouseDropView(context, element)
      is CHouseMatView -> CHouseDropMatView(context, element)
      else -> super.createDropProducer(context, element)
    }
  }

  /**
   * Unlike the create and drop factories, this one dispatches on elements.sourceElement rather
   * than on a single element. It covers arguments but not routines, and routines fall to
   * super.createAlterProducerImpl with the alteration untouched.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> {
    // The smart-cast element is passed to cast with the alteration, so each producer constructor
    // gets an alteration typed for its element class. Binding the when subject means sourceElement
    // is read only once.
    return when(val element = elements.sourceElement) {
      is CHouseView -> CHouseAlterView(context, cast(elements, element))
      is CHouseMatView -> CHouseAlterMatView(context, cast(elements, element))
      is CHouseViewColumn -> CHouseAlterViewColumn(context, cast(elements, element))
      is CHouseMatViewColumn -> CHouseAlterMatViewColumn(context, cast(elements, element))
      is CHouseTable -> CHouseAlterTable(context, cast(elements, element))
      is CHouseTableColumn -> CHouseAlterTableColumn(context, cast(elements, element))
      is CHouseArgument -> CHouseAlterArgument(context, cast(elements, element))
      is CHouseSchema -> CHouseAlterSchema(context, cast(elements, element))
      is CHouseUser -> CHouseAlterUser(context, cast(elements, element))
      is CHouseRole -> CHouseAlterRole(context, cast(elements, element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }
}
