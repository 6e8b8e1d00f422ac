package com.intellij.database.script.generator

import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Version

/** What a script generator is asked for: a category of script, its options, and the namespace the script runs in. */
abstract class ScriptingTask(val category: ScriptCategory, val options: ScriptingOptions, val currentNamespace: BasicNamespace?) {
  /** The server version the script is for; none for any. */
  var version: Version? = null

  /** Where the script goes split by element; none for one script. */
  var consumer: ScriptConsumer<Any?>? = null
}

/** A script of one model's elements. */
class ScriptingSingleModelTask(
  val model: BasicModel,
  category: ScriptCategory,
  val elements: List<BasicElement>,
  options: ScriptingOptions,
  currentNamespace: BasicNamespace?,
) : ScriptingTask(category, options, currentNamespace)

/** The script that turns each source element of [model] into its target in [targetModel]. */
class ScriptingAlterTask(
  val model: BasicModel,
  val targetModel: BasicModel,
  val correspondence: List<ElementDelta<*>>,
  options: ScriptingOptions,
  currentNamespace: BasicNamespace?,
) : ScriptingTask(ScriptCategory.ALTER, options, currentNamespace)

abstract class ScriptingTaskBuilder {
  var options: ScriptingOptions = DefaultScriptingOptions
  var currentNamespace: BasicNamespace? = null
  var version: Version? = null

  /** The schema the script runs in: the current namespace. */
  var currentSchema: BasicSchema? = null
    set(value) {
      field = value
      if (value != null) currentNamespace = value
    }

  /** The database the script runs in: the current namespace where no schema is set. */
  var currentDatabase: BasicDatabase? = null
    set(value) {
      field = value
      if (value != null && currentSchema == null) currentNamespace = value
    }

  abstract fun build(): ScriptingTask
}

class ScriptingSingleModelTaskBuilder(val model: BasicModel, val category: ScriptCategory) : ScriptingTaskBuilder() {
  val elements: MutableList<BasicElement> = ArrayList()

  fun setElements(elements: List<BasicElement>) {
    this.elements.clear()
    this.elements.addAll(elements)
  }

  override fun build(): ScriptingSingleModelTask =
    ScriptingSingleModelTask(model, category, ArrayList(elements), options, currentNamespace).also { it.version = version }
}

class ScriptingAlterTaskBuilder(val model: BasicModel, val targetModel: BasicModel) : ScriptingTaskBuilder() {
  val correspondence: MutableList<ElementDelta<*>> = ArrayList()

  override fun build(): ScriptingAlterTask =
    ScriptingAlterTask(model, targetModel, ArrayList(correspondence), options, currentNamespace).also { it.version = version }
}
