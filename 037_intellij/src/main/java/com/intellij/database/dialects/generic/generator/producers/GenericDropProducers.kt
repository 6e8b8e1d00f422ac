/*
 * Builds the DROP statements of the generic dialect. GenericDropObject writes drop, the term, the
 * if-exists piece and the qualified name, adding the cascade piece only when its subclass passes
 * cascades as true. The database, schema, sequence, view, package and trigger producers each
 * choose a term and a cascade setting. The constraint, index, column, routine and table producers
 * take their statements from the shared base drop producers unchanged.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.base.generator.producers.DropLikeTable
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.dialects.generic.model.GenericConstraint
import com.intellij.database.dialects.generic.model.GenericDatabase
import com.intellij.database.dialects.generic.model.GenericIndex
import com.intellij.database.dialects.generic.model.GenericPackage
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.dialects.generic.model.GenericSchema
import com.intellij.database.dialects.generic.model.GenericSequence
import com.intellij.database.dialects.generic.model.GenericTable
import com.intellij.database.dialects.generic.model.GenericTableColumn
import com.intellij.database.dialects.generic.model.GenericTrigger
import com.intellij.database.dialects.generic.model.GenericView
import com.intellij.database.model.basic.BasicElement

/** "drop <term> [if exists] <name> [cascade]": an object its statement drops with what it holds. */
internal open class GenericDropObject<T : BasicElement>(
  context: ScriptingContext, element: T, private val term: String, private val cascades: Boolean = false,
) : DropProducer<T>(context, element) {
  /**
   * For example, GenericDropSchema writes drop schema, the if-exists piece, its qualified name and
   * cascade, while GenericDropSequence writes the same without cascade.
   */
  override fun produceDrop() {
    newCoding { +"drop $term" + ifExists() + fqName() + (if (cascades) cascade() else null) }
  }
}

/**
 * A database is dropped without cascade, since cascades defaults to false.
 */
internal class GenericDropDatabase(context: ScriptingContext, element: GenericDatabase) : GenericDropObject<GenericDatabase>(context, element, "database")

/**
 * Schema drops cascade, so the objects the schema holds go with it.
 */
internal class GenericDropSchema(context: ScriptingContext, element: GenericSchema) : GenericDropObject<GenericSchema>(context, element, "schema", true)

/**
 * Sequences keep the default of no cascade.
 */
internal class GenericDropSequence(context: ScriptingContext, element: GenericSequence) : GenericDropObject<GenericSequence>(context, element, "sequence")

/**
 * View drops cascade, taking dependent objects with them.
 */
internal class GenericDropView(context: ScriptingContext, element: GenericView) : GenericDropObject<GenericView>(context, element, "view", true)

/**
 * Packages, and triggers below, drop without cascade.
 */
internal class GenericDropPackage(context: ScriptingContext, element: GenericPackage) : GenericDropObject<GenericPackage>(context, element, "package")

internal class GenericDropTrigger(context: ScriptingContext, element: GenericTrigger) : GenericDropObject<GenericTrigger>(context, element, "trigger")

/** A key, foreign key or check: "alter table ... drop constraint". */
internal class GenericDropConstraint(context: ScriptingContext, element: GenericConstraint) : DropConstraint<GenericConstraint>(context, element)

/**
 * Index, column and routine drops use the base producers with no generic override.
 */
internal class GenericDropIndex(context: ScriptingContext, element: GenericIndex) : DropIndex<GenericIndex>(context, element)

internal class GenericDropTableColumn(context: ScriptingContext, element: GenericTableColumn) : DropTableColumn<GenericTableColumn>(context, element)

internal class GenericDropRoutine(context: ScriptingContext, element: GenericRoutine) : DropRoutine<GenericRoutine>(context, element)

/** A table, after the foreign keys of other tables that refer to it. */
internal class GenericDropTable(context: ScriptingContext, element: GenericTable) : DropLikeTable<GenericTable>(context, element)
