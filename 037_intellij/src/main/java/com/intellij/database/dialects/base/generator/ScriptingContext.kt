/*
 * Holds the per-run state for generating an SQL script from a task: the model, the current
 * database and schema names, the options, the naming service and the output builder, plus alter
 * deltas indexed by element. NewCodingAdapter writes into the shared CodeTextBuilder through
 * operators. Binary plus appends with automatic spacing, minus appends without a leading space,
 * and the unary forms open a block so that a pending separator and line break come first. Flags
 * set by one call are consumed by the next non-empty append, so the order of calls decides the
 * layout. Names are quoted through the naming service, and absent values become error comments.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.script.CompositeText
import com.intellij.database.script.generator.CodeTextBuilder
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.script.generator.anyModel
import com.intellij.database.script.generator.anyCurrentDatabase
import com.intellij.database.script.generator.anyCurrentSchema
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.sql.dialects.SqlLanguageDialect

class ScriptingContext(
  val project: Project,
  val task: ScriptingTask,
  val helper: ScriptGeneratorHelper
) {
  /**
   * Evaluated on every access, and throws if the task carries no model.
   */
  val model: BasicModel get() = task.anyModel!!
  var currentDatabaseName: String? = task.anyCurrentDatabase?.realName
  var currentSchemaName: String? = task.anyCurrentSchema?.realName

  var options: ScriptingOptions = task.options
  val sqlLang: SqlLanguageDialect? get() = helper.sqlLang
  val sqlDef: ParserDefinition? get() = helper.sqlDef
  val script: MutableList<CompositeText> = ArrayList()

  var result: ScriptingResult? = null
  val builder = CodeTextBuilder()
  val adapter: NewCodingAdapter = NewCodingAdapter()

  var locus: ScriptLocus = ScriptLocus.OUTSIDE
  /**
   * Resolved once at construction from the task's model and database, which may be null here.
   */
  val naming: NamingService = helper.getNamingService(task.anyModel, task.anyCurrentDatabase)
  val sharedData: MutableMap<Key<*>, Any> = HashMap()

  /**
   * Filled only for alter tasks; a later delta with the same element replaces an earlier one.
   */
  val bySource: HashMap<BasicElement, ElementDelta<*>> = HashMap()
  val byTarget: HashMap<BasicElement, ElementDelta<*>> = HashMap()

  init {
    // index the alter task's deltas by their source and target elements
    (task as? ScriptingAlterTask)?.correspondence?.forEach {
      it.sourceElement?.also { s ->
        bySource[s] = it
      }
      it.targetElement?.also { t ->
        byTarget[t] = it
      }
    }
  }

  inner class NewCodingAdapter {
    val builder = this@ScriptingContext.builder
    /**
     * Lets callers write adapter + EOLN to request a line break before the next non-empty append.
     */
    val EOLN: () -> Unit = { newLine() }

    /**
     * Suppresses the automatic space for the next non-empty append only; prepareAppend clears it.
     */
    var noSpace = false
    /**
     * Set by the unary operators and startBlock, and consumed by onStart on the first non-empty
     * append.
     */
    var blockStart = false
    var startWithNewLine = false
    var onNewLine = false

    /**
     * The character added to the end of the last line when a new block starts; null adds none.
     */
    var separator: Char? = null

    inline fun withNewLines(nl: Boolean = true, block: () -> Unit) {
      val newLine = startWithNewLine
      startWithNewLine = nl
      block()
      startWithNewLine = newLine
    }

    inline fun separated(separator: Char = ',', block: () -> Unit) {
      val prev = this.separator
      this.separator = separator
      block()
      this.separator = prev
    }

    /**
     * Null operands append nothing, but the minus forms still set noSpace, which then waits for
     * the next non-empty append.
     */
    operator fun NewCodingAdapter.plus(t: CompositeText.Fragment?): NewCodingAdapter = plus { t?.also { appendSimple(t.text, t.kind, t.error) } }

    operator fun NewCodingAdapter.minus(t: CompositeText.Fragment?): NewCodingAdapter = minus { t?.also { appendSimple(t.text, t.kind, t.error) } }

    operator fun NewCodingAdapter.plus(t: CompositeText?): NewCodingAdapter = plus { t?.let { appendSimple(it) } }

    operator fun NewCodingAdapter.minus(t: CompositeText?): NewCodingAdapter = minus { t?.let { appendSimple(it) } }

    operator fun NewCodingAdapter.plus(s: CharSequence?): NewCodingAdapter = plus { s?.let { appendSimple(it) } }

    operator fun NewCodingAdapter.minus(s: CharSequence?): NewCodingAdapter = minus { s?.let { appendSimple(it) } }
    operator fun NewCodingAdapter.plus(op: () -> Any?): NewCodingAdapter = apply { op() }
    operator fun NewCodingAdapter.minus(op: () -> Any?): NewCodingAdapter = apply { noSpace = true; op() }

    /**
     * If nothing was appended, blockStart is still true and gets its old value back, so an empty
     * block leaves no separator behind. Example: inside separated(','), after "a INT", +"b INT"
     * yields "a INT," followed by " b INT".
     */
    operator fun CharSequence?.unaryPlus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      plus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }
    operator fun CharSequence?.unaryMinus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      minus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }

    operator fun CompositeText.Fragment?.unaryPlus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      plus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }

    operator fun CompositeText.Fragment?.unaryMinus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      minus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }

    inline operator fun (() -> Any?).unaryPlus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      plus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }

    inline operator fun (() -> Any?).unaryMinus(): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      minus(this)
      if (blockStart) blockStart = prev
      return this@NewCodingAdapter
    }

    /**
     * Uses the same save-and-restore of blockStart as the unary operators, but for an arbitrary
     * block.
     */
    inline fun startBlock(block: () -> Unit): NewCodingAdapter {
      val prev = blockStart
      blockStart = true
      block()
      if (blockStart) blockStart = prev
      return this
    }

    /**
     * Builds a lambda that runs only when passed to plus or minus. With ", ", the element "b" that
     * follows "a" gives "a, b": noSpace keeps the comma tight, and space() adds nothing after the
     * trailing blank.
     */
    inline fun <T> Iterable<T>.joined(sep: String = ", ", noinline t: T.() -> Unit): Function0<Unit> = {
      // separator goes right after the previous element, before the next one
      forEachIndexed { i, e ->
        if (i > 0) {
          noSpace()
          appendSimple(sep)
        }
        e.t()
      }
    }

    fun noSpace(): Unit {
      noSpace = true
    }

    /**
     * The trailing newline pushes any following text onto its own line; a non-null error marks the
     * fragment.
     */
    fun comment(text: CharSequence, error: String? = null) {
      appendSimple("-- $text\n", CompositeText.Kind.COMMENT, error)
    }

    /**
     * Spacing is decided from the whole text, then each fragment is copied with its own kind and
     * error.
     */
    fun appendSimple(text: CompositeText) {
      prepareAppend(text.text)
      text.fragments.forEach { builder.appendSimple(it.text, it.kind, it.error) }
    }

    fun appendSimple(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT, error: String? = null) {
      prepareAppend(text)
      builder.appendSimple(text, kind, error)
    }

    /**
     * Empty text changes no state, so pending flags wait for real text. The order is block start
     * first, then the pending line break, then spacing.
     */
    private fun prepareAppend(text: CharSequence) {
      if (text.isNotEmpty()) {
        if (blockStart) {
          onStart()
        }
        if (onNewLine) {
          builder.ensureEoln()
          onNewLine = false
        }
        if (!noSpace) {
          if (!text[0].isWhitespace()) {
            space()
          }
        }
        else {
          noSpace = false
        }
      }
    }

    fun space() {
      val text = builder.text
      // An empty builder counts as a line start. After a newline only indentation is written;
      // after any other whitespace nothing is added.
      val last = text.lastOrNull() ?: '\n'
      if (last == '\n') builder.appendIndent()
      if (last.isWhitespace()) return
      builder.appendSimple(" ")
    }

    private fun onStart() {
      blockStart = false
      separator?.let {
        // Trailing whitespace is ignored, so a separator already present is not doubled.
        if (!builder.endsWithIgnoreSpace("$it")) {
          builder.addSuffixToTheLastLine(it)
        }
      }
      if (startWithNewLine) builder.ensureEoln()
    }


    fun newLine(): Unit {
      onNewLine = true
    }

    fun noNewLine(): Unit {
      onNewLine = false
    }

    fun blankLine(): Unit = builder.ensureBlankLine()

    fun error(msg: String) = comment(msg, msg)

    /**
     * Requests a line break and indents for the block. If the block wrote nothing, the earlier
     * onNewLine value comes back so no stray break stays pending.
     */
    inline fun indenting(block: () -> Unit) {
      val prev = onNewLine
      val length = builder.length
      newLine()
      indent()
      block()
      unindent()
      if (length == builder.length) onNewLine = prev
    }

    fun indent(): Unit = builder.indent()
    fun unindent(): Unit = builder.unindent()

    /**
     * Returns a deferred lambda; the error message is built only when the text is null.
     */
    inline fun orError(text: String?, crossinline err: () -> String): Function0<Unit> = {
      if (text != null) appendSimple(text) else error(err())
    }

    /** The text, or an error comment "missing value" where there is none. */
    fun orError(text: String?): Function0<Unit> = orError(text) { "missing value" }

    /**
     * A null element becomes a "missing name" error comment.
     */
    inline fun scr(element: BasicElement?): Function0<Unit> = name(element?.let { quote(it) })
    inline fun scr(text: String?, plain: Boolean): Function0<Unit> = name(quote(text, plain))
    inline fun name(quotedName: String?): Function0<Unit> = orError(quotedName) { "missing name" }

    inline fun source(src: CompositeText?): Unit {
      if (src != null) {
        appendSimple(src)
      }
      else {
        error("missing source code")
      }
    }

    /**
     * Scripts the name unquoted only for named elements whose name is scripted and not quoted; the
     * quote priority comes from the CODE_STYLE option.
     */
    fun quote(e: BasicElement, name: String? = e.realName): String? =
      name?.let { naming.nameToScript(it, e is BasicNamedElement && e.isNameScripted && !e.isNameQuoted, options[CODE_STYLE].quotesPriority) }

    fun quote(text: String?, plain: Boolean): String? =
      text?.let { naming.nameToScript(text, plain, options[CODE_STYLE].quotesPriority) }

    /**
     * True right after error(), because its comment fragment carries the message as its error.
     */
    fun lastIsError(): Boolean {
      val last = builder.fragments.lastOrNull()
      return last?.error != null
    }
  }
}
