/*
 * Builds the create-table step of a script: it registers the table's create operation and nests
 * its parts under it, then writes the header and the parts as SQL. register runs first; for each
 * key, index, foreign key and other element it decides whether the part goes inside the table
 * operation (tr) or beside it under root. produceHeader and produceOperations then write the
 * create clause, the column list and the remaining parts. Subclasses change the behaviour through
 * the open hooks.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.processOperations
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.phrase
import java.util.LinkedHashSet

@Suppress("UNCHECKED_CAST")
open class CreateTable<T: BasicTable>(context: ScriptingContext, element: T): CreateLikeTable<T>(context, element) {
  /**
   * When the task category is CREATE_DEFINITION, only families of these kinds are registered;
   * families of any other kind are skipped.
   */
  private val tableElementsApplicableInExactTask = setOf(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK)

  /**
   * Steps run in a fixed order: columns, then keys, foreign keys, indices and other families.
   * Parts prepared under tr are nested inside the create operation. Parts prepared under root
   * become separate operations.
   */
  override fun register(generator: BaseCreateGenerator, root: Operation): Operation {
    val tr = super.register(generator, root)
    // Keys whose index the helper reports as explicit are also prepared under root before the
    // in-table pass.
    element.keys.filter { !it.isAutoCreated && shouldGenerateOutside(generator, it) }.forEach {
      generator.prepareElement(it, root)
    }

    element.columns.forEach { e -> registerColumn(generator, e as BasicTableOrViewColumn, tr) }

    element.keys.filter { !it.isAutoCreated }
      .forEach { e -> generator.prepareElement(e, tr)}

    element.foreignKeys.forEach {
      generator.prepareElement(it, tr)
    }

    // Non-auto-created indices always go under root, not inside the table operation.
    element.indices.filter { !it.isAutoCreated }.forEach {
      generator.prepareElement(it, root)
    }

    // Columns are handled above, so the column family is compared by identity and skipped.
    element.families.forEach o@{ f ->
      if(f === element.columns) return@o
      // A family's kind is taken from its first element, so an empty family is skipped.
      val kind = f.firstOrNull()?.kind ?: return@o
      if(skipKindRegistration(kind)) return@o
      if(kind !in tableElementsApplicableInExactTask && task.category == ScriptCategory.CREATE_DEFINITION)
        return@o

      f.forEach { c ->
        if(c.isAutoCreated) return@forEach
        // An element goes inside the table operation only when the helper allows it at the
        // IN_TABLE locus; otherwise it is prepared under root.
        if (canCreateInTable(c)) generator.prepareElement(c, tr)
        else generator.prepareElement(c, root)
      }
    }
    return tr
  }

  protected open fun skipKindRegistration(kind: ObjectKind): Boolean = false

  protected open fun shouldGenerateOutside(generator: BaseCreateGenerator, it: BasicKey): Boolean {
    return context.helper.isIndexExplicitFor(context, it.underlyingIndex, it)
  }

  /**
   * If the column operation comes back null, the column's single-column elements are not
   * registered.
   */
  protected open fun registerColumn(generator: BaseCreateGenerator, column: BasicTableOrViewColumn, root: Operation): Operation? {
    val co = generator.prepareElement(column, root)
    co?.let {
      context.helper.getSingleColumnElements(context, column).forEach { sce ->
        generator.prepareElement(sce, it)
      }
    }
    return co
  }

  /**
   * Columns that are not provided and that pass shouldProduceInColumnList are written first. All
   * other non-provided operations follow, collected into a LinkedHashSet so their nested order is
   * kept.
   */
  override fun ScriptingContext.NewCodingAdapter.produceOperations() {
    nestedOperations.filter {
      val e = ScenarioOperations.element(it)
      e?.kind == ObjectKind.COLUMN && !it.isProvided && shouldProduceInColumnList(it)
    }.forEach { produceChild(this, it) }
    processOperations(context, nestedOperations.filterTo(LinkedHashSet()) {
      val e = ScenarioOperations.element(it)
      e?.kind != ObjectKind.COLUMN && !it.isProvided
    }) { produceChild(this, it) }
  }

  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +header()
  }

  /**
   * For a temporary TABLE, the parts are the create-or-replace word, "temporary", "table", the
   * if-not-exists part and the qualified name. The temporary part is null for a non-temporary
   * table.
   */
  protected fun header() =
    phrase(
      makeCreateOrReplace(),
      if (element.isTemporary) "temporary" else null,
      elementKindNameForCreate(element) ?: "table",
      ifNotExists(element.kind, true),
      fqName()
    )

  protected open fun shouldProduceInColumnList(columnOperation: Operation): Boolean = true

  protected open fun makeCreateOrReplace(): String {
    return createOrReplace(element.kind)
  }

  /**
   * Because header falls back to "table" when this returns null, the default gives "table" for
   * every kind. Overrides supply other keywords.
   */
  protected open fun elementKindNameForCreate(element: T): String? {
    return if (element.kind == ObjectKind.TABLE) "table" else null
  }

  private fun canCreateInTable(e: BasicElement) =
    context.helper.canGenerateHere(context, ScriptLocus.IN_TABLE, e)

  /**
   * Children are produced only if at least one nested operation is not already provided.
   */
  override fun shouldProduceChildren() = nestedOperations.find { !it.isProvided } != null
}
