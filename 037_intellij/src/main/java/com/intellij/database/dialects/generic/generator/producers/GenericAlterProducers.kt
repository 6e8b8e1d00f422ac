/*
 * Builds the ALTER statements the generic dialect writes when a model element changes, with one
 * producer class per element kind, each built from a ScriptingContext and an ElementAlteration.
 * Most producers override produceRename and produceAlterComment. Renames go through renameTo,
 * which writes the alter keyword and term, the old qualified name and the new name. Comments go
 * through commentStatement with the same term. Constraints decide in register whether a change is
 * handled by this producer or needs a drop and re-create, while triggers, routines and packages
 * re-create on a changed definition. Arguments register nothing, and a view column rename writes
 * nothing.
 */
package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.base.generator.producers.AlterSourceAware
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrMissingContent
import com.intellij.database.dialects.generic.model.GenericArgument
import com.intellij.database.dialects.generic.model.GenericCheck
import com.intellij.database.dialects.generic.model.GenericConstraint
import com.intellij.database.dialects.generic.model.GenericDatabase
import com.intellij.database.dialects.generic.model.GenericForeignKey
import com.intellij.database.dialects.generic.model.GenericIndex
import com.intellij.database.dialects.generic.model.GenericKey
import com.intellij.database.dialects.generic.model.GenericPackage
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.dialects.generic.model.GenericSchema
import com.intellij.database.dialects.generic.model.GenericSequence
import com.intellij.database.dialects.generic.model.GenericTable
import com.intellij.database.dialects.generic.model.GenericTableColumn
import com.intellij.database.dialects.generic.model.GenericTrigger
import com.intellij.database.dialects.generic.model.GenericView
import com.intellij.database.dialects.generic.model.GenericViewColumn
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModCheck
import com.intellij.database.model.basic.BasicModConstraint
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModNamedElement.COMMENT
import com.intellij.database.model.basic.BasicModNamedElement.NAME
import com.intellij.database.model.meta.BasicMetaProperty

/** "alter <term> <old name> rename to <new name>". */
private fun AlterProducer<*>.renameTo(term: String) = newCoding { +"alter $term" + fqFromName() + "rename to" + name(toNameScr()) }

/**
 * Renames and comments a database with the term database; the schema, sequence and table producers
 * below follow the same pattern with their own terms.
 */
internal class GenericAlterDatabase(context: ScriptingContext, elements: ElementAlteration<out GenericDatabase>) : AlterDatabase<GenericDatabase>(context, elements) {
  override fun produceRename() = renameTo("database")
  override fun produceAlterComment() = commentStatement("database")
}

internal class GenericAlterSchema(context: ScriptingContext, elements: ElementAlteration<out GenericSchema>) : AlterSchema<GenericSchema>(context, elements) {
  override fun produceRename() = renameTo("schema")
  override fun produceAlterComment() = commentStatement("schema")
}

internal class GenericAlterSequence(context: ScriptingContext, elements: ElementAlteration<out GenericSequence>) : AlterSequence<GenericSequence>(context, elements) {
  override fun produceRename() = renameTo("sequence")
  override fun produceAlterComment() = commentStatement("sequence")
}

internal class GenericAlterTable(context: ScriptingContext, elements: ElementAlteration<out GenericTable>) : AlterTable<GenericTable>(context, elements) {
  override fun produceRename() = renameTo("table")
  override fun produceAlterComment() = commentStatement("table")
}

/** A table's column: its type, default and nullability set by "alter table ... alter column", renamed by "rename column". */
internal class GenericAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out GenericTableColumn>) :
  AlterTableColumn<GenericTableColumn>(context, elements) {
  /**
   * The type text comes from script(to.dataType), so the new type is written as the target column
   * declares it, after the alter column prefix.
   */
  override fun produceAlterType() = newCoding { alterColumn() + "set data type" + script(to.dataType) }
  /**
   * A target default expression such as 0 gives set default 0; a null default gives drop default,
   * which removes whatever default the column had.
   */
  override fun produceAlterDefault() = newCoding { alterColumn() + (to.defaultExpression?.let { "set default $it" } ?: "drop default") }
  /**
   * Chooses from the target column alone: isNotNull true writes set not null, and false writes
   * drop not null.
   */
  override fun produceAlterNullable() = newCoding { alterColumn() + (if (to.isNotNull) "set not null" else "drop not null") }
  /**
   * Unlike renameTo, a column rename is a table-level statement that names both the old and the
   * new column name.
   */
  override fun produceRename() = newCoding { alterTable() + "rename column" + name(fromNameScr()) + "to" + name(toNameScr()) }
  override fun produceAlterComment() = commentStatement("column")
}

/**
 * A key, foreign key or check: renamed by "alter table ... rename constraint"; any other change drops it and adds it anew
 * (no statement alters a constraint's definition in place).
 */
internal open class GenericAlterConstraint<T : GenericConstraint>(context: ScriptingContext, elements: ElementAlteration<out T>, vararg props: BasicMetaProperty<*>) :
  AlterProducer<T>(context, elements) {
  /**
   * Flags the column names and each property the subclass passes, so register below can see a
   * change to any of them; the subclasses pass the key, check and foreign key properties that are
   * not altered in place.
   */
  init {
    computeFlag(BasicModConstraint.COL_NAMES)
    props.forEach { computeFlag(it) }
  }

  /**
   * Constraint comments are reported as unsupported rather than scripted.
   */
  override fun canAlterComment() = UNSUPPORTED

  /**
   * Chooses how a changed constraint is scripted. When no flag is set, nothing is registered. When
   * any flag other than the comment, name or temporary name is set, the constraint is dropped and
   * re-created. Otherwise the producer is registered as itself. For example, a foreign key whose
   * ON_DELETE changed is dropped and re-created, while one that was only renamed is registered as
   * itself.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = when {
    isEmpty() -> null
    hasAnythingExcept { it === COMMENT || it === NAME || it === TMP_NAME_FLAG_ID } -> registerDropCreate(generator, root)
    else -> registerThis(generator, root)
  }

  /**
   * Names the owning table through to.likeTable in the current scope, followed by the old and new
   * constraint names.
   */
  override fun produceRename() = newCoding {
    +"alter table" + (to.likeTable?.let { currentScopeName(it) }) + "rename constraint" + name(fromNameScr()) + "to" + name(toNameScr())
  }
}

/**
 * Adds the primary flag and both deferral settings, so turning a unique key into a primary key, or
 * changing its deferral, drops and re-creates it.
 */
internal class GenericAlterKey(context: ScriptingContext, elements: ElementAlteration<out GenericKey>) :
  GenericAlterConstraint<GenericKey>(context, elements, BasicModKey.PRIMARY, GenericKey.DEFERRABLE, GenericKey.INITIALLY_DEFERRED)

/**
 * A changed predicate or deferral setting drops and re-creates the check.
 */
internal class GenericAlterCheck(context: ScriptingContext, elements: ElementAlteration<out GenericCheck>) :
  GenericAlterConstraint<GenericCheck>(context, elements, BasicModCheck.PREDICATE, GenericCheck.DEFERRABLE, GenericCheck.INITIALLY_DEFERRED)

/**
 * Any change to the referenced schema, table or columns, the update and delete actions, or
 * deferral drops and re-creates the foreign key.
 */
internal class GenericAlterForeignKey(context: ScriptingContext, elements: ElementAlteration<out GenericForeignKey>) :
  GenericAlterConstraint<GenericForeignKey>(context, elements, BasicModForeignKey.REF_SCHEMA_NAME, BasicModForeignKey.REF_TABLE_NAME,
                                            BasicModForeignKey.REF_COL_NAMES, BasicModForeignKey.ON_UPDATE, BasicModForeignKey.ON_DELETE,
                                            BasicModForeignKey.DEFERRABLE, BasicModForeignKey.INITIALLY_DEFERRED)

/** A routine's argument: only its routine's definition changes it (the routine's alteration sees it changed). */
internal class GenericAlterArgument(context: ScriptingContext, elements: ElementAlteration<out GenericArgument>) : AlterProducer<GenericArgument>(context, elements) {
  /**
   * Returning null registers no operation, so an argument change yields no statement from this
   * producer.
   */
  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? = null
}

/** An index: renamed by "alter index ... rename to"; a changed definition drops and creates it. */
internal class GenericAlterIndex(context: ScriptingContext, elements: ElementAlteration<out GenericIndex>) : AlterIndex<GenericIndex>(context, elements) {
  /**
   * Answers true to hasRename; the rename itself is the alter index statement from renameTo below.
   */
  override fun hasRename() = true
  override fun produceRename() = renameTo("index")
  override fun produceAlterComment() = commentStatement("index")
}

/** A trigger: a changed definition drops and creates it. */
internal class GenericAlterTrigger(context: ScriptingContext, elements: ElementAlteration<out GenericTrigger>) : AlterTrigger<GenericTrigger>(context, elements) {
  /**
   * Any definition change is scripted as a drop and a create of the trigger.
   */
  override fun produceAlterDefinition() = produceDropCreate()
  override fun produceRename() = renameTo("trigger")
  override fun produceAlterComment() = commentStatement("trigger")
}

/** A view: a changed query drops and creates it. */
internal class GenericAlterView(context: ScriptingContext, elements: ElementAlteration<out GenericView>) : AlterView<GenericView>(context, elements) {
  override fun produceRename() = renameTo("view")
  override fun produceAlterComment() = commentStatement("view")
}

/** A view's column: its view's query names it; only its comment is its own. */
internal class GenericAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out GenericViewColumn>) : AlterProducer<GenericViewColumn>(context, elements) {
  /**
   * Empty body: a renamed view column writes no statement here.
   */
  override fun produceRename() {}
  override fun produceAlterComment() = commentStatement("column")
}

/** A routine: a changed definition drops and creates it. */
internal class GenericAlterRoutine(context: ScriptingContext, elements: ElementAlteration<out GenericRoutine>) : AlterRoutine<GenericRoutine>(context, elements) {
  override fun produceAlterDefinition() = produceDropCreate()
  /**
   * Picks the keyword by routine kind: FUNCTION renames with alter function, and every other kind
   * renames with alter procedure.
   */
  override fun produceRename() = renameTo(if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure")
  override fun produceAlterComment() = commentStatement(if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure")
}

/** A package: a changed definition drops and creates it. */
internal class GenericAlterPackage(context: ScriptingContext, elements: ElementAlteration<out GenericPackage>) : AlterSourceAware<GenericPackage>(context, elements) {
  /**
   * Sets the definition flag when equalOrMissingContent reports that the element's source text and
   * the target's source text do not match.
   */
  init {
    flags.add(DEFINITION_FLAG_ID, !element.sourceText.equalOrMissingContent(to.sourceText))
  }

  /**
   * The definition flag is scripted as a drop and a create of the package; every other flag goes
   * to the base handling together with the produced set.
   */
  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    if (id == DEFINITION_FLAG_ID) produceDropCreate() else super.produceFlag(id, produced)
  }

  override fun produceRename() = renameTo("package")
  override fun produceAlterComment() = commentStatement("package")
}
