/*
 * Describes database model elements as text in two ways: a plain-text dump built from options,
 * content and suffix, and short info fragments added to project-tree node presentations. On the
 * text path, each content method adds the meta properties it has just rendered to the Context's
 * described list. suffix then lists only the properties left over, so calling content before
 * suffix on the same Context keeps a property from being printed twice. On the presentation path,
 * updatePresentation picks a method by the object's Das or Basic type, and that method appends
 * text to the PresentationData with DbNodeDescriptor.INFO_ATTRS. The companion holds the per-DBMS
 * extension point and a fallback instance with no overrides.
 */
package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.dialects.DatabaseDialectEx
import com.intellij.database.dialects.DatabaseDialects
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicDistTableColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.database.model.basic.BasicModCheck
import com.intellij.database.model.basic.BasicModConstraint
import com.intellij.database.model.basic.BasicModDistTableColumn
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.basic.BasicModSynonym
import com.intellij.database.model.basic.BasicModTable
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicToggleable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.psi.DbPresentation
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.NumbersFun
import com.intellij.database.util.StringFun
import com.intellij.database.view.DbNodeDescriptor
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.JBIterable

/**
 * Subclasses change wording for a DBMS by overriding the open hooks; the final describe methods
 * are shared by every subclass.
 */
abstract class DescriptionService {
  protected val indentStep = "    "
  protected val eoln = '\n'

  /**
   * Mutable state for one description pass; out is lateinit, so reading it before it is assigned
   * throws UninitializedPropertyAccessException.
   */
  class Context {
    /**
     * When true, objectName returns raw names even for surrogate-named objects, and describeRoot
     * adds the server version.
     */
    var withSurrogates = false
    lateinit var out: StringBuilder
    /**
     * Prefix written at the start of every suffix line and of the nested collection lines made by
     * formatAdditionalPropertyValue.
     */
    var indent: String = ""
    /**
     * Filled by the content methods without any duplicate check, so a property can appear more
     * than once; suffix only tests membership, so duplicates are harmless.
     */
    val described: MutableList<BasicMetaProperty<*>> = ArrayList()
  }

  /**
   * Flags are added in a fixed order and each starts with a space; for example, an auto-created,
   * disabled toggleable element gives " [auto] [disabled]", and an element with no flags gives "".
   * BasicSourceAware is checked twice, once for debug and once for invalid.
   */
  open fun options(e: BasicElement, context: Context): String {
    return ""
      .plus(if (e.isAutoCreated) " [auto]" else "")
      .plus(if (e is BasicSourceAware) (if (e.isWithDebugInfo) " [debug]" else "") else "")
      .plus(if (e is BasicToggleable) (if (e.isDisabled) " [disabled]" else "") else "")
      .plus(if (e is BasicSourceAware) (if (e.isInvalid) " [invalid]" else "") else "")
  }

  /**
   * The first matching branch wins, so an element that implements several of these interfaces is
   * described by the earliest one; an element matching none falls back to its kind code.
   */
  open fun content(e: BasicElement, context: Context) = when {
    e is BasicSequence -> describeSequence(e, context)
    e is BasicTable -> describeTable(e, context)
    e is BasicView -> describeView(e, context)
    e is BasicIndex -> describeIndex(e, context)
    e is BasicKey -> describeKey(e, context)
    e is BasicForeignKey -> describeForeignKey(e, context)
    e is BasicCheck -> describeCheck(e, context)
    e is BasicTrigger -> describeTrigger(e, context)
    e is BasicRoutine -> describeRoutine(e, context)
    e is BasicDistTableColumn -> describeDistColumn(e, context)
    e is BasicTableOrViewColumn -> describeTableOrViewColumn(e, context)
    e is BasicLikeColumn -> describeColumn(e, context)
    e is BasicArgument -> describeArgument(e, context)
    e is BasicTypedElement -> describeTypedElement(e, context)
    e is BasicSynonym -> describeSynonym(e, context)
    e is BasicRoot -> describeRoot(e, context)
    else -> describeBasicElement(e)
  }

  /**
   * Properties are filtered by position, because isInternal and getDefault take the index. A
   * property is dropped if it is internal, already described, listed in noAutoDescribe, or equal
   * to its default. The result is a ". properties" header line followed by one line per property,
   * indented one step deeper than the header.
   */
  open fun suffix(e: BasicElement, context: Context): String {
    val meta = e.metaObject
    val properties = meta.properties
    val propertiesToDisplay = properties.filterIndexed { i, p ->
      !meta.isInternal(p, i) &&
      !context.described.contains(p) &&
      !ignoreAutoDescribe(p) &&
      !isPropertyValueDefault(e, p, i, meta)
    }
    if (propertiesToDisplay.isEmpty()) return ""

    val b = StringBuilder().apply {
      append(context.indent).append(indentStep).append(". properties").append(eoln)
      for (p in propertiesToDisplay) {
        val value = p.get(e)
        // Puts an underscore between a lowercase letter and the uppercase letter after it, then
        // lowercases everything; for example, "onDelete" becomes "on_delete".
        val name = StringUtil.toLowerCase(p.name.replace("(?<=[a-z])(?=[A-Z])".toRegex(), "_"))
        append(context.indent).append(indentStep).append(indentStep).append(name).append(' ')
        // The null branch is only reached when an override of isPropertyValueDefault lets null
        // through, because the base version treats null as a default. A Boolean becomes a single
        // sign character through choose, and any other value is written as "= " plus its formatted
        // text.
        when (value) {
          null -> append("is null")
          is Boolean -> append(value.choose('+', '-'))
          else -> append('=').append(' ').append(formatAdditionalPropertyValue(e, context, p, value))
        }
        append(eoln)
      }
    }
    return b.toString()
  }

  /**
   * Returns false for null, because noAutoDescribe holds no null entry.
   */
  protected open fun ignoreAutoDescribe(property: BasicMetaProperty<*>?): Boolean {
    return property in noAutoDescribe
  }

  /**
   * A null value always counts as default. A non-null value whose property has no declared default
   * never does. Numbers go through NumbersFun.valueIsEqualTo rather than equals, because boxed
   * numbers of different classes, such as Integer 1 and Long 1, are never equal under equals.
   */
  protected open fun isPropertyValueDefault(e: BasicElement, property: BasicMetaProperty<*>, propertyIndex: Int, meta: BasicMetaObject<*>): Boolean {
    val value = property.get(e)
    value ?: return true
    val default = meta.getDefault(property, propertyIndex)
    default ?: return false
    return if (value is Number && default is Number) {
      NumbersFun.valueIsEqualTo(value, default)
    }
    else {
      value == default
    }
  }

  /**
   * Formats a value recursively: a collection becomes a bracketed list, a NameValue becomes
   * name=value, and anything else uses toString. Worked example: for ["a", "b"], the first item
   * sees length 1 and gets no separator, giving "[a". The second item gets ", " first, giving "[a,
   * b". The closing bracket then gives "[a, b]".
   */
  open fun formatAdditionalPropertyValue(e: BasicElement, context: Context, property: BasicMetaProperty<*>, value: Any?): String =
    when (value) {
      is Collection<*> -> {
        val res = StringBuilder().append("[")
        var nl = false
        for (a in value) {
          // A length of 1 means only "[" has been written so far, so this test decides whether a
          // separator is needed.
          if (res.length != 1) {
            res.append(",")
          }
          val item = formatAdditionalPropertyValue(e, context, property, a)
          if (!item.startsWith("\n")) {
            if (res.length != 1) {
              res.append(" ")
            }
            res.append(item)
          }
          else {
            // An item that starts with a newline is a nested multi-line value. It goes on its own
            // line at indent plus ten spaces, with its leading newline dropped.
            res.append("\n")
              .append(context.indent)
              .append("          ")
              .append(item, 1, item.length)
            nl = true
          }
        }

        // After any multi-line item, the closing bracket moves to a new line at indent plus eight
        // spaces.
        if (nl) {
          res.append("\n")
            .append(context.indent)
            .append("        ")
        }
        res.append("]").toString()
      }
      is NameValue -> value.name + '=' + formatAdditionalPropertyValue(e, context, property, value.value)
      else -> value.toString()
    }

  /**
   * Marks SEQUENCE_IDENTITY as described so that suffix does not list it again.
   */
  protected fun describeSequence(sequence: BasicSequence, context: Context): String {
    context.described += BasicModSequence.SEQUENCE_IDENTITY
    return "sequence: " + sequence.sequenceIdentity.specification
  }

  /**
   * For example, a table that is both temporary and system gives "temporary system table".
   */
  protected fun describeTable(table: BasicTable, context: Context): String {
    context.described += BasicModTable.TEMPORARY
    context.described += BasicModTable.SYSTEM
    var res = ""
    if (table.isTemporary) res += "temporary "
    if (table.isSystem) res += "system "
    return res + "table"
  }

  /**
   * Open hook; by default it shows only the view's kind code.
   */
  open fun describeView(view: BasicView, context: Context) = describeBasicElement(view)

  /**
   * Worked example: a unique index on columns a and b, with b reversed and condition x > 0, gives
   * "unique (a asc, b desc) when x > 0".
   */
  open fun describeIndex(index: BasicIndex, context: Context): String {
    context.described += BasicModIndex.CONDITION
    context.described += BasicModIndex.UNIQUE
    context.described += BasicModIndex.COL_NAMES
    context.described += BasicModIndex.REVERSE_COL_NAMES
    val inner = describeIndexingItems(index)
    val condition = index.condition
    var d = (if (index.isUnique) "unique" else "index") + " (" + inner + ')'
    if (condition != null) d += " when " + condition
    return d
  }

  /**
   * Returns "???" when the index has no column names. This method is shared with the tree
   * presentation in describeIndex, and it records nothing in a Context.
   */
  fun describeIndexingItems(index: BasicIndex): String {
    val names = index.colNames
    val ds = index.reverseColNames
    return if (names.isEmpty()) "???"
    else names.withIndex().joinToString(", ") { (i, col) -> presentIndexColumn(index, col, ds, i) }
  }

  /**
   * A null or empty column gives "???". Membership in the descending set is tested with the
   * original column text, not the "fun:" form. When no column of the index is descending, no
   * direction word is added at all.
   */
  protected open fun presentIndexColumn(index: BasicIndex, column: String?, descendants: Set<String>, i: Int): String {
    if (column.isNullOrEmpty()) return "???"
    var s = column
    // a leading ESC character marks a functional item
    if (s[0] == '\u001B') s = "fun:" + s.substring(1, s.length)
    return when {
      descendants.contains(column) -> s + " desc"
      descendants.isNotEmpty() -> s + " asc"
      else -> s
    }
  }

  /**
   * Output has the form "PK (cols)" or "AK (cols)", then an optional underlying-index part, then
   * the deferrability text. The underlying-index part is built with StringFun.notSame and
   * StringFun.decorate from the objectName result, and orEmpty turns a null result into "".
   */
  protected fun describeKey(key: BasicKey, context: Context): String {
    context.described += BasicModKey.PRIMARY
    context.described += BasicModKey.COL_NAMES
    context.described += BasicModKey.UNDERLYING_INDEX_NAME
    val names = key.colNames
    val k = if (key.isPrimary) "PK" else "AK"
    val inner = if (names.isNotEmpty()) names.joinToString(", ") else "???"
    val index = key.underlyingIndex
    val underlyingIndexName = key.underlyingIndexName
    val name = objectName(underlyingIndexName, index, context)
    val underlying = StringFun.decorate(StringFun.notSame(underlyingIndexName, key.name)?.let { name }, " (underlying index ", ")").orEmpty()
    return k + " (" + inner + ')' + underlying + deferrability(key, context)
  }

  /**
   * Returns the given name when obj is null, when obj is a named element whose name is not a
   * surrogate, or when withSurrogates is set. In every other case it returns obj.identity(false).
   */
  protected fun objectName(name: String?, obj: BasicElement?, context: Context): String? {
    return if (obj == null || (obj is BasicNamedElement && !obj.isNameSurrogate) || context.withSurrogates) name else obj.identity(false)
  }

  /**
   * Marks every reference, column and rule property as described, then builds text of the form
   * "foreign key (cols) -> table[.key] (refCols)". Cascade rules come next as " u:" and " d:",
   * followed by the deferrability text. Column lists with no names show "???".
   */
  private fun describeForeignKey(fk: BasicForeignKey, context: Context): String {
    context.described += BasicModForeignKey.REF_SCHEMA_NAME
    context.described += BasicModForeignKey.REF_TABLE_NAME
    context.described += BasicModForeignKey.REF_COL_NAMES
    context.described += BasicModForeignKey.REF_KEY_NAME
    context.described += BasicModForeignKey.COL_NAMES
    context.described += BasicModForeignKey.ON_DELETE
    context.described += BasicModForeignKey.ON_UPDATE
    val domSchemaName = fk.schemaName
    val refSchemaName = fk.refSchemaName
    // The referenced table is qualified with its schema only when refSchemaName is non-null and
    // differs from the key's own schema name.
    val toQualify = refSchemaName != null && refSchemaName.let { it != domSchemaName }
    val refTableScr = if (toQualify) refSchemaName + "." + fk.refTableName else fk.refTableName ?: "???"
    val names = fk.colNames
    val inner = if (names.isNotEmpty()) names.joinToString(", ") else "???"
    val refKey = fk.refKey
    val refKey1 = StringFun.decorate(refKey?.naturalName, "[.", "]").orEmpty()
    val refCols = fk.refColNames
    val refInner = if (refCols.isNotEmpty()) refCols.joinToString(", ") else "???"
    val onUpdate = fk.onUpdate
    val onUpdate1 = if (cascadeRuleIsMeaningful(onUpdate, fk)) " u:" + fk.onUpdate else ""
    val onDelete = fk.onDelete
    val onDelete1 = if (cascadeRuleIsMeaningful(onDelete, fk)) " d:" + fk.onDelete else ""
    return "foreign key (" + inner + ") -> " + refTableScr + refKey1 + " (" + refInner + ')' +
           onUpdate1 + onDelete1 + deferrability(fk, context)
  }

  /**
   * Traced by case: deferrable and not initially deferred gives " deferrable[immediate]", with no
   * space before the bracket. Deferrable and initially deferred gives " deferrable". A constraint
   * that is not deferrable gives "" either way. Keys, foreign keys and checks all use this method,
   * so each of them marks both properties as described.
   */
  private fun deferrability(fk: BasicConstraint, context: Context): String {
    context.described += BasicModConstraint.DEFERRABLE
    context.described += BasicModConstraint.INITIALLY_DEFERRED
    val deferrable = if (fk.isDeferrable) " deferrable" else ""
    val deferred = if (!fk.isInitiallyDeferred || fk.isDeferrable) {
      if (!fk.isInitiallyDeferred && fk.isDeferrable) "[immediate]" else ""
    }
    else ""
    return deferrable + deferred
  }

  /**
   * no_action is never shown. restrict is shown only for POSTGRES, GREENPLUM and SQLITE, so it is
   * hidden when the element has no model. Every other rule is always shown.
   */
  private fun cascadeRuleIsMeaningful(rule: CascadeRule, e: BasicElement): Boolean {
    val it = e.model?.dbms
    val yesItIs = it == Dbms.POSTGRES || it == Dbms.GREENPLUM || it == Dbms.SQLITE
    return when (rule) {
      CascadeRule.no_action -> false
      CascadeRule.restrict -> yesItIs
      else -> true
    }
  }

  /**
   * Column names are printed with the collection's own toString after " cols = ". A missing
   * predicate shows as "???".
   */
  protected fun describeCheck(check: BasicCheck, context: Context): String {
    context.described += BasicModCheck.PREDICATE
    context.described += BasicModCheck.COL_NAMES
    val cols = if (check.colNames.isEmpty()) "" else " cols = " + check.colNames
    return "check (" + (check.predicate ?: "???") + ")" + cols + deferrability(check, context)
  }

  /**
   * Joins the lowercased kind, the turn with underscores turned into spaces, the events phrase,
   * and "c:" plus the condition. trim drops the trailing space left when there is no condition.
   */
  protected open fun describeTrigger(trig: BasicTrigger, context: Context): String {
    context.described += BasicModTrigger.TURN
    context.described += BasicModTrigger.EVENTS
    context.described += BasicModTrigger.CONDITION
    context.described += BasicModTrigger.COL_NAMES
    val k = StringUtil.toLowerCase(trig.kind.name())
    val wn = StringUtil.toLowerCase(trig.turn.toString()).replace('_', ' ')
    val wt = trig.eventsPhrase()
    val cond = if (trig.condition == null) "" else "c:" + trig.condition
    return "$k $wn $wt $cond".trim()
  }

  /**
   * Any kind other than PROCEDURE or FUNCTION, including null, gives "routine".
   */
  protected open fun describeRoutine(r: BasicRoutine, context: Context): String {
    context.described += BasicModRoutine.ROUTINE_KIND
    return when (r.routineKind) {
      DasRoutine.Kind.PROCEDURE -> "procedure"
      DasRoutine.Kind.FUNCTION -> "function"
      else -> "routine"
    }
  }

  /**
   * Text is built in this order: data type, " NN", " identity" (only for a BasicTableColumn with a
   * sequence identity), then " default", with the computed prefix in front. AUTO_INC is marked as
   * described but never rendered, so it shows up in neither the content nor the suffix.
   */
  protected fun describeTableOrViewColumn(column: BasicTableOrViewColumn, context: Context): String {
    context.described += BasicModTableOrViewColumn.DATA_TYPE
    context.described += BasicModTableOrViewColumn.NOT_NULL
    context.described += BasicModTableOrViewColumn.DEFAULT_EXPRESSION
    context.described += BasicModTableColumn.SEQUENCE_IDENTITY
    context.described += BasicModTableColumn.AUTO_INC
    return computedPrefix(column, context) + column.dataType.specification.let { if (column.isNotNull) "$it NN" else it }
      .let { (column as? BasicTableColumn)?.sequenceIdentity?.let { e -> "$it identity $e" } ?: it }
      .let { column.defaultExpression?.let { e -> "$it default $e" } ?: it }
  }

  /**
   * Open hook. COMPUTED is marked as described whether or not the column is computed.
   */
  protected open fun computedPrefix(column: BasicTableOrViewColumn, context: Context): String {
    context.described += BasicModTableOrViewColumn.COMPUTED
    return if (column.isComputed) "computed " else ""
  }

  /**
   * Same text as describeTableOrViewColumn but without the computed prefix; describeDistColumn
   * builds on it.
   */
  protected fun describeColumn(column: BasicLikeColumn, context: Context): String {
    context.described += BasicModTableOrViewColumn.DATA_TYPE
    context.described += BasicModTableOrViewColumn.NOT_NULL
    context.described += BasicModTableOrViewColumn.DEFAULT_EXPRESSION
    context.described += BasicModTableColumn.SEQUENCE_IDENTITY
    context.described += BasicModTableColumn.AUTO_INC
    return column.dataType.specification.let { if (column.isNotNull) "$it NN" else it }
      .let { (column as? BasicTableColumn)?.sequenceIdentity?.let { e -> "$it identity $e" } ?: it }
      .let { column.defaultExpression?.let { e -> "$it default $e" } ?: it }
  }

  /**
   * The direction enum name is lowercased, so an argument might read "in int default 1". The data
   * type here uses toString, not specification.
   */
  protected fun describeArgument(a: BasicArgument, context: Context): String {
    context.described += BasicModArgument.DATA_TYPE
    context.described += BasicModArgument.DEFAULT_EXPRESSION
    context.described += BasicModArgument.ARGUMENT_DIRECTION
    val argWord = StringUtil.toLowerCase(a.argumentDirection.name)
    val dataType = a.dataType.toString()
    val def = a.defaultExpression
    return "$argWord $dataType"
      .let { def?.let { e -> "$it default $e" } ?: it }
  }

  protected fun describeTypedElement(e: BasicTypedElement, context: Context): String {
    context.described += BasicModTypedElement.DATA_TYPE
    return e.dataType.toString()
  }

  /**
   * A resolved target gives its kind code and name. Otherwise the stored target fields are used:
   * the schema is shown only when it differs from the synonym's own schema, and placeholders stand
   * in for a missing name or a NONE kind. TARGET_DB_LINK_NAME is marked as described but never
   * rendered.
   */
  protected fun describeSynonym(synonym: BasicSynonym, context: Context): String {
    context.described += BasicModSynonym.TARGET_DB_LINK_NAME
    context.described += BasicModSynonym.TARGET_OBJECT_KIND
    context.described += BasicModSynonym.TARGET_OBJECT_NAME
    context.described += BasicModSynonym.TARGET_SCHEMA_NAME
    val targetObject = synonym.targetObject
    return if (targetObject != null) {
      "synonym -> " + targetObject.kind.code() + ' ' + targetObject.name
    }
    else {
      val schemaName = if (synonym.targetSchemaName == null || synonym.targetSchemaName == synonym.schemaName) null else synonym.targetSchemaName
      val objectName = synonym.targetObjectName ?: "<unnamed-object>"
      val x = if (schemaName != null) "$schemaName.$objectName" else objectName
      val kind = synonym.targetObjectKind
      "synonym -> " + (if (kind != ObjectKind.NONE) kind.code() else "<unknown>") + ' ' + x
    }
  }

  /**
   * The server version is shown only in surrogate mode.
   */
  protected fun describeRoot(root: BasicRoot, context: Context): String {
    context.described += BasicModRoot.DBMS
    context.described += BasicModRoot.SERVER_VERSION
    return if (context.withSurrogates) {
      "root (server version: " + root.serverVersion + ", dbms: " + root.dbms.name + ')'
    }
    else {
      "root (dbms: " + root.dbms.name + ')'
    }
  }

  protected fun describeBasicElement(e: BasicElement) = e.kind.code()

  /**
   * For example, a not-null int column that is part of the dist key gives "int NN distkey".
   */
  fun describeDistColumn(column: BasicDistTableColumn, context: Context): String {
    var d = describeColumn(column, context)
    context.described += BasicModDistTableColumn.DIST_KEY
    if (column.isDistKey) d += " distkey"
    return d
  }

  /**
   * The first matching type wins, so the Das interfaces are tested before the Basic-only types. An
   * object that matches none of them gets no extra text.
   */
  open fun updatePresentation(project: Project, o: DasObject, presentation: PresentationData) {
    if (o is DasUserDefinedType) {
      describeCustomType(presentation, o)
    }
    else if (o is DasColumn) {
      describeColumn(presentation, o)
    }
    else if (o is DasTable) {
      describeTable(presentation, o, project)
    }
    else if (o is DasRoutine) {
      describeRoutine(presentation, o, project)
    }
    else if (o is DasTableKey) {
      describeTableKey(presentation, o)
    }
    else if (o is DasForeignKey) {
      describeForeignKey(presentation, o)
    }
    else if (o is DasIndex) {
      describeIndex(presentation, o)
    }
    else if (o is DasSynonym) {
      describeSynonym(presentation, o)
    }
    else if (o is DasTypedObject) {
      describeTyped(presentation, o)
    }
    else if (o is DasOperator) {
      describeOperator(presentation, o)
    }
    else if (o is BasicSequence) {
      describeSequence(presentation, o)
    }
    else if (o is BasicTrigger) {
      describeTrigger(presentation, o)
    }
    else if (o is BasicCheck) {
      describeCheck(presentation, o)
    }

  }

  protected fun describeCheck(presentation: PresentationData, o: BasicCheck) {
    describePredicate(presentation, o.predicate)
  }

  /**
   * A predicate that does not already start with "(" is wrapped, so "x > 0" becomes "(x > 0)". It
   * is then shortened with an ellipsis by StringUtil.shortenTextWithEllipsis, with a limit of 20
   * and a one-character tail.
   */
  private fun describePredicate(presentation: PresentationData, predicate: String?) {
    if (predicate == null) return
    val adjusted = if (predicate.startsWith("(")) predicate else "($predicate)"
    val trimmed = StringUtil.shortenTextWithEllipsis(adjusted, 20, 1, true)
    presentation.addText(" $trimmed", DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * Adds up to four fragments in this order: turn words, comma-joined events, the bracketed
   * condition, and the model helper's suffix. The suffix is added exactly as returned, with no
   * leading space.
   */
  protected fun describeTrigger(presentation: PresentationData, o: BasicTrigger) {
    val turn = o.turn
    if (turn != null) {
      // The turn is lowercased and split on underscores; the trailing empty parts are dropped, and
      // TriggerTurnWordFilter decides which words stay before they are joined with spaces.
      val turnText = StringUtil.join(StringUtil.toLowerCase(turn.toString()).split("_".toRegex()).dropLastWhile { it.isEmpty() }
                                       .toTypedArray().let { JBIterable.of(*it) }.filter(TriggerTurnWordFilter), " ")
      presentation.addText(" $turnText", DbNodeDescriptor.INFO_ATTRS)
    }
    val events = o.events
    if (!events.isEmpty()) {
      val eventsText = StringUtil.join(JBIterable.from(events).transform(TriggerEventText(o)), ", ")
      presentation.addText(" $eventsText", DbNodeDescriptor.INFO_ATTRS)
    }
    val condition = o.condition
    describePredicate(presentation, condition)

    val suffix = DbImplUtil.getModelHelper(o).nodeTriggerSuffix(o)
    if (suffix != null) {
      presentation.addText(suffix, DbNodeDescriptor.INFO_ATTRS)
    }
  }

  /**
   * For infix operators, the operand texts are joined with " name ". For prefix and postfix
   * operators, the operands are parenthesised unless there is exactly one. For example, a prefix
   * operator with one operand gives the name followed directly by the operand text. The whole line
   * starts with indentStep and ends with an arrow and the result type.
   */
  protected fun describeOperator(presentation: PresentationData, o: DasOperator) {
    val notation = o.operatorNotation
    val res = StringBuilder()
    val args = o.argumentTypes
    val resType = o.resultType.specification
    if (notation == DasOperator.OperatorNotation.INFIX) {
      res.append(StringUtil.join(args, InfixOperandTypeText, " " + o.name + " "))
    }
    else {
      if (notation == DasOperator.OperatorNotation.PREFIX) res.append(o.name)
      if (args.size != 1) res.append("(")
      res.append(StringUtil.join(args, UnaryOperandTypeText, ", "))
      if (args.size != 1) res.append(")")
      if (notation == DasOperator.OperatorNotation.POSTFIX) res.append(o.name)
    }
    presentation.addText(indentStep + res + " " + DbPresentation.arrow() + " " + resType, DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * Adds nothing when the sequence has no identity.
   */
  protected fun describeSequence(presentation: PresentationData, o: BasicSequence) {
    o.sequenceIdentity?.let { presentation.addText(" " + it.specification, DbNodeDescriptor.INFO_ATTRS) }
  }

  protected fun describeTyped(presentation: PresentationData, o: DasTypedObject) {
    val type = o.dataType.specification
    presentation.addText(" $type", DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * The target path is joined with dots; nothing is added when the path is empty.
   */
  protected fun describeSynonym(presentation: PresentationData, o: DasSynonym) {
    val pathString = StringUtil.join(o.targetPath, ".")
    if (pathString.isNotEmpty()) {
      val text = " ${DbPresentation.arrow()} $pathString"
      presentation.addText(text, DbNodeDescriptor.INFO_ATTRS)
    }
  }

  /**
   * A BasicIndex shows its indexing items, " UNIQUE", and " where condition". Any other DasIndex
   * shows its columns through DbPresentation.multiRef.
   */
  protected open fun describeIndex(presentation: PresentationData, o: DasIndex) {
    val unique = if (o.isUnique) " UNIQUE" else ""
    if (o is BasicIndex) {
      val indexingItems = describeIndexingItems(o)
      val columnsText = " ($indexingItems)$unique"
      presentation.addText(columnsText, DbNodeDescriptor.INFO_ATTRS)
      val condition = o.condition
      if (condition != null) presentation.addText(" where $condition", DbNodeDescriptor.INFO_ATTRS)
    }
    else {
      val columns = DbPresentation.multiRef(o.columnsRef)
      presentation.addText(" $columns$unique", DbNodeDescriptor.INFO_ATTRS)
    }
  }

  protected fun describeForeignKey(presentation: PresentationData, o: DasForeignKey) {
    val referencingColumns = DbPresentation.multiRef(o.columnsRef)
    // The referenced schema is passed only for a BasicForeignKey that points into another schema;
    // otherwise it is null.
    val refSchemaName = if (o is BasicForeignKey && o.isReferencingAnotherSchema) o.refSchemaName else null
    val arrowToReferenced = DbPresentation.arrowToColumns(refSchemaName, o.refTableName, o.refColumns)
    presentation.addText(" $referencingColumns $arrowToReferenced", DbNodeDescriptor.INFO_ATTRS)
  }

  protected fun describeTableKey(presentation: PresentationData, o: DasTableKey) {
    presentation.addText(" " + DbPresentation.multiRef(o.columnsRef), DbNodeDescriptor.INFO_ATTRS)
  }

  /**
   * The routine prototype is rendered by the dialect of the data source found for the routine, or
   * by the generic dialect when none is found. Result columns are then added as ": table (a, b)",
   * but only if there are any.
   */
  protected fun describeRoutine(presentation: PresentationData, o: DasRoutine, project: Project) {
    val sb = StringBuilder()
    val dataSource = DbPsiFacade.getInstance(project).findDataSource(o)
    val dialect: DatabaseDialectEx = if (dataSource != null)
      DbImplUtil.getDatabaseDialect(dataSource)
    else
      DatabaseDialects.getGenericDialect()
    val sqlDialect = DbSqlUtil.getSqlDialect(dataSource)
    val builder = DdlBuilder(sb).applyCodeStyle(project, sqlDialect).withDialect(dialect)
    builder.getDialect().sqlDefinePrototype(builder, o, false, true)
    presentation.addText(sb.toString(), DbNodeDescriptor.INFO_ATTRS)
    val columns = o.getDasChildren(ObjectKind.COLUMN)
    val b = StringBuilder()
    StringUtil.join(columns, ResultColumnText, ", ", b)
    if (b.length > 0) {
      // Inserting at index 0 wraps the joined column list after it is built, which avoids building
      // a second buffer.
      b.insert(0, ": table (").append(')')
      presentation.addText(b.toString(), DbNodeDescriptor.INFO_ATTRS)
    }
  }

  /**
   * A kind that is not a data table gets its presentable name, looked up with Dbms.UNKNOWN when no
   * data source is found. A BasicTable also gets the model helper's suffix.
   */
  protected fun describeTable(presentation: PresentationData, o: DasTable, project: Project) {
    val kind = o.kind
    if (!DbImplUtil.isDataTable(kind)) {
      val dataSource = DbPsiFacade.getInstance(project).findDataSource(o)
      val dbms = dataSource?.dbms ?: Dbms.UNKNOWN
      val typeName = DbPresentation.getPresentableName(kind, dbms)
      presentation.addText(" $typeName", DbNodeDescriptor.INFO_ATTRS)
    }
    if (o is BasicTable) {
      val suffix = DbImplUtil.getModelHelper(o).nodeTableSuffix(o)
      if (suffix != null) presentation.addText(suffix, DbNodeDescriptor.INFO_ATTRS)
    }
  }

  /**
   * Adds the type, auto-increment and dist-key markers, then the default value shortened the same
   * way as predicates. An empty type or an empty default adds nothing.
   */
  protected fun describeColumn(presentation: PresentationData, o: DasColumn) {
    val d = o.dataType.specification
    if (d.isNotEmpty()) presentation.addText(" $d", DbNodeDescriptor.INFO_ATTRS)
    if (DasUtil.isAutoGenerated(o)) presentation.addText(" (auto increment)", DbNodeDescriptor.INFO_ATTRS)
    if (o is BasicDistTableColumn && o.isDistKey) presentation.addText(" (in dist key)", DbNodeDescriptor.INFO_ATTRS)

    val def = StringUtil.notNullize(o.default)
    if (def.isNotEmpty()) {
      presentation.addText(" = " + StringUtil.shortenTextWithEllipsis(def, 20, 1, true), DbNodeDescriptor.INFO_ATTRS)
    }
  }

  protected fun describeCustomType(presentation: PresentationData, o: DasUserDefinedType) {
    DbImplUtil.getCustomTypeShortDescription(o)?.let { presentation.addText(" $it", DbNodeDescriptor.INFO_ATTRS) }
  }

  companion object {
    /**
     * Name and comment properties that suffix never lists.
     */
    private val noAutoDescribe = setOf(
      BasicModNamedElement.NAME,
      BasicModNamedElement.NAME_QUOTED,
      BasicModNamedElement.NAME_SCRIPTED,
      BasicModNamedElement.NAME_SURROGATE,
      BasicModNamedElement.COMMENT)

    /**
     * Anonymous subclass with no overrides, so it behaves exactly like the base class; forDbms
     * returns it when no service is registered.
     */
    @JvmField
    val DUMMY: DescriptionService = object : DescriptionService() {}

    /** The description services, registered per DBMS. */
    @JvmField
    val EP: DbmsExtension<DescriptionService> = DbmsExtension("com.intellij.database.descriptionService")

    /** The DBMS's description service; the base one where none is registered. */
    @JvmStatic
    fun forDbms(dbms: Dbms): DescriptionService = EP.forDbms(dbms) ?: DUMMY
  }
}
