/*
 * Maps each kind of model element to the producer that creates, drops or alters it, and answers
 * what this DBMS's statements allow. makeScript builds a context for the task, picks the alter,
 * drop or create generator from the task's type and category, then runs the generator's steps in a
 * fixed order and returns the finished script. The generators call back into this helper through
 * the context for producers, qualifiers and table terms. capabilities and isEqual both build a
 * one-element CREATE_DEFINITION task in the default project to reach the create producers.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.base.generator.producers.CreateSynonym
import com.intellij.database.dialects.base.generator.producers.AlterRoutine
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.base.generator.producers.AlterSynonym
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.allValues
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.base.generator.producers.DropConstraint
import com.intellij.database.dialects.base.generator.producers.DropIndex
import com.intellij.database.dialects.base.generator.producers.DropLikeTable
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropRoutine
import com.intellij.database.dialects.base.generator.producers.DropTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.script.generator.DefaultScriptingOptions
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerator
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.script.generator.ScriptingSingleModelTask
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.sql.dialects.SqlLanguageDialect
import java.util.EnumSet
import java.util.function.Function

/**
 * A DBMS's script generator: the producer of each element, and what the DBMS's statements allow. The create scripts
 * are built here; dialects override the producers of their own elements.
 */
open class ScriptGeneratorHelper(val dbms: Dbms) : ScriptGenerator {
  /**
   * Neither is given here, so both are null unless a subclass overrides them.
   */
  open val sqlLang: SqlLanguageDialect? get() = null
  open val sqlDef: ParserDefinition? get() = null

  /** The naming service of the model's DBMS (this generator serves every DBMS without its own). */
  open fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService =
    NamingServices.getNamingService(model?.dbms ?: dbms, model, database)

  /** The producer that creates the element. */
  open fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is BasicTable -> CreateTable(context, element)
    is BasicLikeColumn -> CreateLikeColumn(context, element)
    is BasicKey -> CreateKey(context, element)
    is BasicForeignKey -> CreateForeignKey(context, element)
    is BasicIndex -> CreateIndex(context, element)
    is BasicTrigger -> CreateTrigger(context, element)
    is BasicRoutine -> CreateRoutine(context, element)
    is BasicSynonym -> CreateSynonym(context, element)
    else -> CreateProducer(context, element)
  }

  /** The producer that drops the element (with what it holds). */
  open fun createDropProducer(context: ScriptingContext, element: BasicElement): DropProducer<*> = when (element) {
    is BasicTable -> DropLikeTable(context, element)
    is BasicIndex -> DropIndex(context, element)
    is BasicKey -> DropConstraint(context, element)
    is BasicForeignKey -> DropConstraint(context, element)
    is BasicCheck -> DropConstraint(context, element)
    is BasicTableColumn -> DropTableColumn(context, element)
    is BasicRoutine -> DropRoutine(context, element)
    else -> DropProducer(context, element)
  }

  /** The producer that alters the source element into the target. */
  fun createAlterProducer(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    createAlterProducerImpl(context, elements)

  /**
   * Only the source element's type picks the producer, and the branches are tried in order, so an
   * element of several listed types gets the first match. cast narrows the alteration to that
   * type. The public createAlterProducer forwards here, so subclasses override this method
   * instead.
   */
  protected open fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is BasicDatabase -> AlterDatabase(context, cast(elements, e))
      is BasicSchema -> AlterSchema(context, cast(elements, e))
      is BasicSynonym -> AlterSynonym(context, cast(elements, e))
      is BasicTable -> AlterTable(context, cast(elements, e))
      is BasicTableColumn -> AlterTableColumn(context, cast(elements, e))
      is BasicIndex -> AlterIndex(context, cast(elements, e))
      is BasicView -> AlterView(context, cast(elements, e))
      is BasicTrigger -> AlterTrigger(context, cast(elements, e))
      is BasicSequence -> AlterSequence(context, cast(elements, e))
      is BasicRoutine -> AlterRoutine(context, cast(elements, e))
      else -> AlterProducer(context, elements)
    }

  /**
   * Hands the alteration back to the producer itself; a subclass can override this to write some
   * alterations its own way.
   */
  open fun produceAlter(producer: AlterProducer<*>) = producer.produceAlter()

  /** A changed property that no producer writes: an error in the script. */
  open fun produceAlterFlag(producer: AlterProducer<*>, id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    // The message names the property, the element's kind code and the name fqFromName gives. It is
    // written as a statement of its own through newCoding.
    producer.newCoding { error("cannot alter ${id.name} of ${producer.element.kind.code()} ${producer.fqFromName()}") }
  }

  /** The kinds that "create ... if not exists" takes. */
  open fun getSupportsCreateIfNotExists(): Set<ObjectKind> = emptySet()

  /** The kinds that "create or replace" takes. */
  open fun getSupportsCreateOrReplace(): Set<ObjectKind> = emptySet()

  /**
   * False for every data type in the base helper.
   */
  open fun isMaxForbidden(d: DataType): Boolean = false

  /**
   * The type's specification text as it stands. ElementProducer.script routes every data type
   * through here, so a subclass that needs another form changes it in one place.
   */
  fun script(d: DataType, context: ScriptingContext): String = d.specification

  /** What the element's name is qualified with: a schema object's schema, a table's index's schema. */
  open fun qualifier(e: BasicElement): BasicElement? = when (e) {
    is BasicIndex -> e.likeTable?.parent as? BasicSchema
    else -> e.parent as? BasicSchema
  }

  /**
   * The word ElementProducer.alterTable writes after "alter". It is "table" for every table here,
   * and also when the table is null.
   */
  open fun getTableTerm(table: BasicLikeTable?): String = "table"

  /** Whether a key's index is created by a statement of its own (else the key creates it). */
  open fun isIndexExplicitFor(context: ScriptingContext, index: BasicIndex?, key: BasicKey): Boolean = false

  /** The elements of one column that its definition holds. */
  open fun getSingleColumnElements(context: ScriptingContext, column: BasicTableOrViewColumn): List<BasicElement> = emptyList()

  /** Whether the element can be written there: keys, foreign keys and columns in a table's body. */
  open fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, e: BasicElement): Boolean =
    locus != ScriptLocus.IN_TABLE || e is BasicKey || e is BasicForeignKey || e is BasicLikeColumn

  override fun makeScript(project: Project, task: ScriptingTask): ScriptingResult {
    // The context holds the project, the task and this helper. Every producer of the run writes
    // into its builder, and finished statements collect in its script.
    val context = ScriptingContext(project, task, this)
    // An alter task is checked first, whatever its category. A single-model task goes to the drop
    // generator only for DROP_COMPLETE, and to the create generator only for the four categories
    // in CREATE_CATEGORIES. Any other task throws before any operation is prepared.
    val generator = when {
      task is ScriptingAlterTask -> BaseAlterGenerator(context)
      task is ScriptingSingleModelTask && task.category == ScriptCategory.DROP_COMPLETE -> BaseDropGenerator(context)
      task is ScriptingSingleModelTask && task.category in CREATE_CATEGORIES -> BaseCreateGenerator(context)
      else -> throw UnsupportedOperationException("no ${task.category} scripts for $dbms yet")
    }
    // The order matters. prepareScenario registers the operations with their effects and
    // requirements, resolve finds each operation's preceders from those requirements, and produce
    // writes the statements from the scenario the earlier steps leave.
    generator.prepareScenario()
    generator.resolve()
    generator.transform()
    generator.produce()
    // A result already set on the context wins. Otherwise createResult takes the statements
    // collected in context.script, ends each with a semicolon, gathers their fragment errors and
    // empties the script.
    return context.result ?: createResult(context)
  }

  /** Creation is scripted; a drop for tables, their columns, keys, foreign keys, checks and indices, and for routines. */
  override fun capabilities(element: BasicElement): ScriptingCapabilities = ScriptingCapabilities(
    SUPPORTED, SUPPORTED, if (element is BasicTable || element is BasicIndex || element is BasicKey || element is BasicForeignKey ||
                              element is BasicCheck || element is BasicTableColumn || element is BasicRoutine) SUPPORTED else UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, 0,
    Function { SUPPORTED }, Function { UNSUPPORTED }, Function { prop -> supportedValues(element, prop) })

  /** The values of the property that the element's create producer writes. */
  private fun supportedValues(element: BasicElement, prop: BasicMetaProperty<out Enum<*>>): List<Enum<*>>? {
    // With no model no task can be built, so every value of the property counts as supported.
    val model = element.model ?: return allValues(prop)
    // A one-element CREATE_DEFINITION task with the default options. It builds the element's
    // create producer as a real create script would.
    val task = ScriptingSingleModelTask(model, ScriptCategory.CREATE_DEFINITION, listOf(element), DefaultScriptingOptions, null)
    // Uses the default project because capabilities gets no project. Only the producer is built
    // and asked; no script is produced here.
    return createProducer(ScriptingContext(ProjectManager.getInstance().defaultProject, task, this), element).supportedValues(prop)
  }

  /** Two elements script alike where their definitions are the same text. */
  override fun isEqual(o1: BasicElement, o2: BasicElement, options: ScriptingOptions): Boolean {
    // Equality here is by text. Each element is scripted in full through makeScript with the
    // caller's options, so a property the create producers never write cannot make two elements
    // differ.
    val project = ProjectManager.getInstance().defaultProject
    fun definition(e: BasicElement): String? {
      // An element without a model has no definition (null). Two such elements therefore compare
      // equal.
      val model = e.model ?: return null
      val task = ScriptingSingleModelTask(model, ScriptCategory.CREATE_DEFINITION, listOf(e), options, null)
      // Each call runs a whole scenario: a fresh context, preparation, resolution and production.
      // Comparing many elements this way repeats that work for each one.
      return makeScript(project, task).scriptText
    }
    return definition(o1) == definition(o2)
  }

  companion object {
    /**
     * These four categories route a single-model task to BaseCreateGenerator in makeScript.
     * DROP_COMPLETE is checked separately, and a category in neither set makes makeScript throw
     * UnsupportedOperationException.
     */
    private val CREATE_CATEGORIES = EnumSet.of(ScriptCategory.CREATE_DEFINITION, ScriptCategory.CREATE_COMPLETE,
                                               ScriptCategory.CREATE_BEFORE_IMPORT, ScriptCategory.CREATE_AFTER_IMPORT)
  }
}
