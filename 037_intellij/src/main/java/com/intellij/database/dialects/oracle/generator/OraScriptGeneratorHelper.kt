/*
 * Tunes the base script generator for Oracle. It lists the kinds that take CREATE OR REPLACE and
 * drops the qualifier of a public synonym. It sends Oracle tables, table columns, foreign keys,
 * materialized views, standalone routines and synonyms to their own producers, and builds
 * single-model execute scripts through OraExecuteGenerator. Every other case goes to the base
 * class, and a static helper rewrites a varchar2 specification to varchar when the options ask.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.createResult
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.oracle.generator.producers.OraCreateForeignKey
import com.intellij.database.dialects.oracle.generator.producers.OraCreateMatView
import com.intellij.database.dialects.oracle.generator.producers.OraCreateSingleRoutine
import com.intellij.database.dialects.oracle.generator.producers.OraCreateSynonym
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTable
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTableColumn
import com.intellij.database.dialects.oracle.generator.producers.isPublicSynonym
import com.intellij.database.dialects.oracle.model.OraForeignKey
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.dialects.oracle.model.OraSynonym
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.dialects.oracle.model.OraTableColumn
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.script.generator.ScriptingSingleModelTask
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.script.generator.VARCHAR2_TO_VARCHAR
import com.intellij.openapi.project.Project
import com.intellij.database.script.generator.ScriptingOptions

/** Oracle's script generator: its own producers create tables, their columns and foreign keys, materialized views, routines and synonyms. */
class OraScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Tables, sequences, materialized views, clusters and indexes are absent from this set, while
   * routines, views, triggers, synonyms, packages, bodies and object types are in it.
   */
  override fun getSupportsCreateOrReplace(): Set<ObjectKind> =
    setOf(ObjectKind.ROUTINE, ObjectKind.VIEW, ObjectKind.TRIGGER, ObjectKind.SYNONYM, ObjectKind.PACKAGE, ObjectKind.BODY, ObjectKind.OBJECT_TYPE)

  /** A public synonym's name stands alone. */
  override fun qualifier(e: BasicElement): BasicElement? = if (e is OraSynonym && isPublicSynonym(e)) null else super.qualifier(e)

  /**
   * The first type test that matches picks the producer; an element matching none of these tests
   * gets the producer the base class chooses.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is OraTable -> OraCreateTable(context, element)
    is OraTableColumn -> OraCreateTableColumn(context, element)
    is OraForeignKey -> OraCreateForeignKey(context, element)
    is OraMatView -> OraCreateMatView(context, element)
    is OraSingleRoutine -> OraCreateSingleRoutine(context, element)
    is OraSynonym -> OraCreateSynonym(context, element)
    else -> super.createProducer(context, element)
  }

  /** Execute scripts call a routine (each routine of a package) in an anonymous block; the rest as the base makes them. */
  override fun makeScript(project: Project, task: ScriptingTask): ScriptingResult {
    // Only a single-model task of the EXECUTE category takes the Oracle path; any other task,
    // including an execute task that is not a ScriptingSingleModelTask, goes to the base
    // unchanged.
    if (task !is ScriptingSingleModelTask || task.category != ScriptCategory.EXECUTE) return super.makeScript(project, task)
    val context = ScriptingContext(project, task, this)
    val generator = OraExecuteGenerator(context)
    // The four phases run in this order on one generator that shares one context; the result is
    // read from that context only after produce returns.
    generator.prepareScenario()
    generator.resolve()
    generator.transform()
    generator.produce()
    // A result already stored in the context wins; otherwise createResult builds one from the
    // context.
    return context.result ?: createResult(context)
  }

  /**
   * Worked case with the option on: type name "VARCHAR2" and specification "VARCHAR2(20 CHAR)"
   * lose the first eight characters and gain "varchar", giving "varchar(20 CHAR)". The cut goes by
   * the type name's length, not by matching text, so the specification is expected to begin with
   * that name.
   */
  companion object {
    /** The type's specification as the options ask: "varchar2" written "varchar" where they say so. */
    @JvmStatic
    fun optionsDependentSpecification(type: DataType, options: ScriptingOptions, specification: String): String =
      if (options[VARCHAR2_TO_VARCHAR] && type.typeName.equals("varchar2", ignoreCase = true))
        "varchar" + specification.substring(type.typeName.length)
      else specification
  }
}
