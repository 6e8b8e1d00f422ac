/*
 * Fills model elements from either a parsed SQL element or a database object. The `DasObject`
 * overload of `build` picks a builder by the element's kind. Each kind builder first calls
 * `buildBasicElement`, which applies the named, arranged, typed and column-list parts according to
 * the interfaces the element implements, and then sets its own fields. The `Context` decides how
 * much work is done: in stub-builder mode names, positions, types and column lists are skipped,
 * and source text is captured only when `withSource()` is true. View, routine and trigger bodies
 * are cut from the containing file's characters, and `extractSomethingAfter` covers bodies that
 * were not parsed as child elements. `finalize` later resolves a foreign key's referenced key from
 * the referenced table.
 */
package com.intellij.database.dialects.base

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasConstraint
import com.intellij.database.model.DasForeignKey
import com.intellij.database.model.DasIndex
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasPositioned
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DasTableKey
import com.intellij.database.model.DasTrigger
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.DataType
import com.intellij.database.model.MultiRef
import com.intellij.database.model.PsiColumn
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.SqlObjectBuilder.Context
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModCheck
import com.intellij.database.model.basic.BasicModColumniation
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModNamespace
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.script.CompositeText
import com.intellij.database.script.CompositeText.Kind
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.util.DbImplUtil
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.refactoring.suggested.endOffset
import com.intellij.refactoring.suggested.startOffset
import com.intellij.sql.psi.SqlColumnAliasDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlConstraintDefinition
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTableDefinition
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlCommentClauseImpl
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.TreeTraversal

abstract class SqlObjectBuilderImpl : SqlObjectBuilder {
  override fun build(obj: BasicModElement, source: SqlElement) {
    // Only comment clauses contribute here, and only named elements can hold the comment; any
    // other source leaves obj unchanged.
    if (source is SqlCommentClauseImpl && obj is BasicModNamedElement) {
      obj.comment = source.comment
    }
  }

  /**
   * Only foreign keys need a step after building; every other element kind passes through
   * unchanged.
   */
  override fun finalize(obj: BasicModElement) {
    if (obj is BasicModForeignKey) {
      finalizeForeignKey(obj)
    }
  }

  /**
   * By default the compact definition is the whole content range of the text, and path and def are
   * ignored; being an override, subclasses may narrow it.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return text.getContentRange()
  }

  /**
   * Without a referenced table nothing changes. Example: an FK that lists no referenced columns
   * and points to table T with primary key pk_t(id) gets refKeyName "pk_t" and refColNames [id].
   * If T has no primary key, the name becomes null and the columns stay empty.
   */
  protected open fun finalizeForeignKey(obj: BasicModForeignKey) {
    val refTable = obj.refTable ?: return
    val refCols = obj.refColNames
    if (refCols.isEmpty()) {
      val key = refTable.primaryKey
      obj.refKeyName = key?.name
      if (key != null) {
        obj.refColNames = key.colNames
      }
    }
    else {
      // With explicit referenced columns, the first key accepted by ReferencedKeyMatch supplies
      // the name; if no key matches, refKeyName becomes null and refColNames is kept.
      val key = refTable.keys.find(ReferencedKeyMatch(refCols))
      obj.refKeyName = key?.name
    }
  }

  /**
   * The `when` takes the first matching branch, so an element that implements several of these
   * interfaces goes to the earliest one listed. Only columns whose parent is a view get alias
   * handling.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: Context) {
    when (obj) {
      is BasicModNamespace -> buildNamespace(obj, source, context)
      is BasicModArgument -> buildArgument(obj, source, context)
      is BasicModForeignKey -> buildForeignKey(obj, source, context)
      is BasicModIndex -> buildIndex(obj, source, context)
      is BasicModKey -> buildKey(obj, source, context)
      is BasicModRoutine -> buildRoutine(obj, source, context)
      is BasicModTrigger -> buildTrigger(obj, source, context)
      is BasicModCheck -> buildCheck(obj, source, context)
      is BasicModView -> buildView(obj, source, context)
      is BasicModTableOrViewColumn ->
        if (obj.parent is BasicView) buildViewColumn(obj, source, context)
        else buildBasicElement(obj, source, context)
      else -> buildBasicElement(obj, source, context)
    }
  }

  private fun buildViewColumn(obj: BasicModTableOrViewColumn, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    // A view column's name is real only when it comes from a PSI column whose navigation element
    // is an explicit alias definition, as in `select a as x`; any other name is marked surrogate.
    obj.isNameSurrogate = !(source is PsiColumn && source.navigationElement is SqlColumnAliasDefinition)
  }

  /**
   * The JvmName is required because the extension compiles to the same JVM signature
   * (BasicModElement, DasObject, Context) as the member below.
   */
  @JvmName("buildBasicElementOf")
  protected fun BasicModElement.buildBasicElement(source: DasObject, context: Context) = buildBasicElement(this, source, context)

  /**
   * The parts are independent checks, not alternatives: an element implementing several interfaces
   * gets each part, in the order named, arranged, typed, column list.
   */
  protected open fun buildBasicElement(obj: BasicModElement, source: DasObject, context: Context) {
    if (obj is BasicModNamedElement) buildNamedElement(obj, source, context)
    if (obj is BasicModArrangedElement) buildArranged(obj, source, context)
    if (obj is BasicModTypedElement) buildTyped(obj, source, context)
    if (obj is BasicModColumniation) buildColumniation(obj, source, context)
  }

  protected open fun buildView(obj: BasicModView, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    buildViewSource(obj, source, context)
  }

  protected open fun buildViewSource(obj: BasicModView, source: DasObject, context: Context) {
    // The lambda defers slicing the query text until the context confirms it wants sources.
    obj.assignSources(context) { getViewQuery(source, Kind.ORIGINAL_TEXT) }
  }

  /**
   * If the query was parsed as a child, the definition's own text already holds everything;
   * otherwise the text runs from the definition's start to the end of the trailing query range. It
   * returns null when no query range can be found.
   */
  fun SqlTableDefinition.wholeStatement(): String? {
    if (queryExpression != null) {
      return text
    }
    else {
      val range = getViewQueryRange(this) ?: return null
      val node = containingFile?.node ?: return null
      val chars = node.chars ?: return null
      // coerceAtLeast keeps the slice from ending before the definition itself when the trailing
      // range ends earlier.
      return chars.subSequence(startOffset, range.endOffset.coerceAtLeast(endOffset)).toString()
    }
  }

  /**
   * Same scheme as for tables: a parsed body means the text is complete, otherwise it is stitched
   * up to the end of the detected body range, starting at getRoutineStart.
   */
  fun SqlRoutineDefinition.wholeStatement(): String? {
    if (!body.isEmpty()) {
      return text
    }
    else {
      val range = getRoutineBodyRange(this) ?: return null
      val node = containingFile?.node ?: return null
      val chars = node.chars ?: return null
      return chars.subSequence(getRoutineStart(this), range.endOffset.coerceAtLeast(endOffset)).toString()
    }
  }

  /**
   * Overridable start offset for stitched routine text; by default it is the definition element's
   * own start.
   */
  protected open fun getRoutineStart(foo: SqlRoutineDefinition): Int {
    return foo.startOffset
  }

  /**
   * The JvmName avoids a JVM signature clash with the extension assignSources, whose receiver
   * compiles to the same first parameter.
   */
  @JvmName("assignSourcesOf")
  protected fun assignSources(obj: BasicModSourceAware, context: Context, src: () -> CompositeText?) = obj.assignSources(context, src)

  /**
   * The JvmName avoids a clash with the extension unionRanges, which compiles to the same single
   * JBIterable parameter.
   */
  @JvmName("unionRangesOf")
  protected fun unionRanges(elements: JBIterable<out PsiElement>): TextRange? = elements.unionRanges()

  /**
   * src is evaluated only when sources are wanted, so text extraction costs nothing otherwise;
   * writeSource may receive null when no text was found.
   */
  protected fun BasicModSourceAware.assignSources(context: Context, src: () -> CompositeText?) {
    if (context.withSource()) {
      context.writeSource(this, src())
    }
  }

  protected fun getViewQuery(source: DasObject, kind: Kind): SimpleCompositeText? {
    // Sources that are not PSI objects give no range, and therefore null.
    return getViewQueryRange(source as? PsiObject)?.asCompositeText(source, kind)
  }

  /**
   * The range is applied to the whole file's characters, not to the source's own text, so it must
   * be in file offsets such as textRange. It returns null when the source is not a PSI element or
   * has no file node.
   */
  protected fun TextRange.asCompositeText(source: DasObject, kind: Kind): SimpleCompositeText? {
    val chars = (source as? PsiElement)?.containingFile?.node?.chars
    return chars?.let { subSequence(it) }?.toString()?.asComposite(kind)
  }

  protected fun getViewQueryRange(source: PsiObject?): TextRange? {
    val definition = source as? SqlTableDefinition ?: return null
    // A parsed query expression wins; only a definition whose query was not parsed falls back to
    // scanning the text after the statement.
    definition.queryExpression?.textRange?.let { return it }
    return extractSomethingAfter(definition as? SqlStatement)
  }

  protected fun getTriggerBodyRange(source: PsiObject?): TextRange? {
    val statement = source as? SqlCreateTriggerStatement ?: return null
    // The first direct child that is itself a statement counts as the trigger body.
    findChild(statement) { it is SqlStatement }?.textRange?.let { return it }
    return extractSomethingAfter(statement)
  }

  protected fun getRoutineBody(source: DasObject, kind: Kind): SimpleCompositeText? {
    return getRoutineBodyRange(source as? PsiObject)?.asCompositeText(source, kind)
  }

  protected open fun getRoutineBodyRange(source: PsiObject?): TextRange? {
    val definition = source as? SqlRoutineDefinition ?: return null
    // The body's range spans from its first to its last element; an empty body gives null and
    // falls back to the trailing text.
    return definition.body.unionRanges() ?: extractSomethingAfter(definition)
  }

  protected fun extractOraSource(source: DasObject, cnd: (IElementType?) -> Boolean): CompositeText? {
    val startIndex = extractOraSourceStart(source, cnd) ?: return null
    // The offset comes from a direct child of source, so it is relative to source's own text and
    // can index it directly.
    return (source as? PsiElement)?.text?.substring(startIndex)?.asComposite()
  }

  protected fun extractOraSourceStart(source: DasObject, cnd: (IElementType?) -> Boolean): Int? {
    val element = findChild(source as? SqlCreateStatement) { cnd(it.elementType) }
    return element?.startOffsetInParent
  }

  /**
   * The union covers the gaps between elements. Example: [10,20) and [30,40) give [10,40). An
   * empty iterable gives null.
   */
  protected fun JBIterable<out PsiElement>.unionRanges(): TextRange? {
    return fold(null as TextRange?) { a, s ->
      val textRange = s.textRange
      if (a == null) textRange else textRange.union(a)
    }
  }

  // Range of the text following the statement up to the next separator, trimmed of surrounding whitespace
  @JvmName("extractSomethingAfterOf")
  protected fun PsiElement.extractSomethingAfter(): TextRange? = extractSomethingAfter(this)

  /**
   * Starts after the statement, or at a comment hanging at its end. It stops at the next statement
   * element found by the traversal or at the end of the file, cuts earlier at a statement
   * separator, trims whitespace, and returns null for nothing or whitespace only. Example: the
   * statement ends at 10, spaces fill 10–11, "abc" sits at 12–14 and ';' at 15, so b=12, e=15 and
   * the result is [12,15).
   */
  protected fun extractSomethingAfter(statement: PsiElement?): TextRange? {
    if (statement == null) return null
    val file = statement.containingFile ?: return null
    val start = findHungComment(statement)?.startOffset ?: statement.textRange.endOffset
    // A statement that ends the file has nothing after it.
    if (start == file.textLength) return null
    val end = SyntaxTraverser.psiTraverser(file)
      .onRange(TextRange.create(start + 1, file.textLength))
      .expandAndSkip(NonStatementCondition)
      .firstOrNull()?.textRange?.startOffset?.coerceAtLeast(start) ?: file.textLength
    val sep = SyntaxTraverser.psiTraverser(file)
      .onRange(TextRange.create(start, end))
      .traverse(TreeTraversal.LEAVES_DFS)
      .find(StatementSeparatorToken)
    val queryEnd = sep?.textRange?.startOffset ?: end
    // If the last non-whitespace leaf before the separator, or before the file's end, is a line
    // comment, the range is widened to include the newline so the comment stays terminated.
    val needsNewLine = PsiUtilCore.getElementType(prevNonWS(sep ?: PsiTreeUtil.getDeepestLast(file))) in SqlTokens.LINE_COMMENT_TOKENS
    // The containing file must be a SqlFileImpl; any other file type fails at this cast.
    val chars = (file as SqlFileImpl).node.chars
    val b = skipSpaces(start, chars, 1)
    // Steps back from the last character before queryEnd and adds 1 to get an exclusive end.
    val e = skipSpaces(queryEnd - 1, chars, -1) + 1
    if (e <= b) return null
    // Takes the first newline in [e, end); if there is none, the range keeps ending at e.
    val e2 = if (needsNewLine) (e..<end).firstOrNull { chars[it] == '\n' } else null
    return TextRange.create(b, e2?.plus(1) ?: e)
  }

  protected fun findHungComment(statement: PsiElement): PsiElement? {
    // Only a comment that is the statement's deepest last leaf counts as hung; otherwise the
    // result is null.
    return PsiTreeUtil.getDeepestLast(statement) as? PsiComment
  }

  /**
   * Moves by step, +1 or -1, while the character is whitespace. It stops at the first
   * non-whitespace index or one step past the bounds, so a backward scan over leading whitespace
   * only returns -1.
   */
  protected fun skipSpaces(start: Int, chars: CharSequence, step: Int): Int {
    var res = start
    while (res >= 0 && res < chars.length && chars[res].isWhitespace()) {
      res += step
    }
    return res
  }

  /**
   * The scan starts at the leaf before e, not at e itself, and returns null when there is no
   * earlier non-whitespace leaf or e is null.
   */
  private fun prevNonWS(e: PsiElement?): PsiElement? {
    var tmp: PsiElement? = e ?: return null
    do {
      tmp = PsiTreeUtil.prevLeaf(tmp ?: return null)
    } while (tmp is PsiWhiteSpace)
    return tmp
  }

  /**
   * Deferrability and cascade rules are set in every mode; the referenced columns, table and
   * schema are resolved only outside stub building.
   */
  protected open fun buildForeignKey(obj: BasicModForeignKey, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)

    obj.isDeferrable = buildFkIsDeferrable(source)
    obj.isInitiallyDeferred = buildFkIsDeferred(source)
    obj.onDelete = buildFkOnDelete(source)
    obj.onUpdate = buildFkOnUpdate(source)

    if (!context.isStubBuilder) {
      obj.refColNames = buildFkRefColumns(source)
      obj.refTableName = buildFkRefTableName(source)
      val schemaName = buildFkRefSchemaName(source)
      // The referenced schema is stored only when it differs from the key's own schema. Example:
      // an FK in schema public pointing at public.t stores null, while one pointing at s2.t stores
      // "s2".
      obj.refSchemaName = if (schemaName != obj.schema?.name) schemaName else null
    }
  }

  /**
   * For parsed FK definitions the schema is the qualifier of the referenced table reference; for
   * database FKs a blank schema name becomes null.
   */
  private fun buildFkRefSchemaName(source: DasObject): String? {
    return when (source) {
      is SqlForeignKeyDefinitionImpl -> buildNameFromRef(source.refTableReference?.qualifierExpression as? SqlReferenceExpression)
      is DasForeignKey -> StringUtil.nullize(source.refTableSchema, true)
      else -> null
    }
  }

  private fun buildFkRefTableName(source: DasObject): String? {
    return when (source) {
      is SqlForeignKeyDefinitionImpl -> buildNameFromRef(source.refTableReference)
      is DasForeignKey -> source.refTableName
      else -> null
    }
  }

  private fun buildFkRefColumns(source: DasObject): List<String> {
    return when (source) {
      is DasForeignKey -> collectNames(source.refColumns)
      else -> emptyList()
    }
  }

  private fun buildNameFromRef(source: SqlReferenceExpression?): String? {
    val element = source ?: return null
    // The resolved target's name is preferred, and the name as written is the fallback when
    // resolution fails or the target has no name kind handled here.
    return buildNameFromPsiElement(element.resolve()) ?: element.name
  }

  private fun buildNameFromPsiElement(source: PsiElement?): String? {
    return when (source) {
      is DasObject -> source.name
      is SqlNameElement -> source.name
      else -> null
    }
  }

  /**
   * Keeps the order and any duplicates. resolve() refers to the entry just returned by next(), so
   * an unresolved entry keeps its written name.
   */
  protected fun collectNames(ref: MultiRef<out DasObject>): List<String> {
    val res = ArrayList<String>()
    val iterator = ref.iterate()
    while (iterator.hasNext()) {
      val name = iterator.next()
      val obj = iterator.resolve()
      res.add(obj?.name ?: name)
    }
    return res
  }

  /**
   * Sources that are not foreign keys default to no_action, just as buildFkOnUpdate does.
   */
  private fun buildFkOnDelete(source: DasObject): CascadeRule {
    return when (source) {
      is DasForeignKey -> DbImplUtil.asCascadeRule(source.deleteRule)
      else -> CascadeRule.no_action
    }
  }

  private fun buildFkOnUpdate(source: DasObject): CascadeRule {
    return when (source) {
      is DasForeignKey -> DbImplUtil.asCascadeRule(source.updateRule)
      else -> CascadeRule.no_action
    }
  }

  private fun buildFkIsDeferred(source: DasObject): Boolean {
    return source is DasForeignKey && source.deferrability === DasForeignKey.Deferrability.INITIALLY_DEFERRED
  }

  private fun buildFkIsDeferrable(source: DasObject): Boolean {
    // A null deferrability or NOT_DEFERRABLE gives false; any other known value gives true.
    return source is DasForeignKey && source.deferrability != null && source.deferrability !== DasForeignKey.Deferrability.NOT_DEFERRABLE
  }

  protected open fun buildRoutine(obj: BasicModRoutine, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)

    // The routine kind is skipped in stub mode, but sources are still offered, subject to
    // withSource.
    if (!context.isStubBuilder) {
      obj.routineKind = buildRoutineKind(source)
    }
    buildRoutineSources(obj, source, context)
  }

  protected open fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: Context) {
    // The captured text is the whole statement, including any body stitched from after the
    // definition.
    obj.assignSources(context) { (source as? SqlRoutineDefinition)?.wholeStatement()?.asComposite() }
  }

  private fun buildRoutineKind(source: DasObject): DasRoutine.Kind {
    return if (source is DasRoutine) source.routineKind else DasRoutine.Kind.NONE
  }

  protected open fun buildCheck(obj: BasicModCheck, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    obj.predicate = buildCheckPredicate(source)
  }

  /**
   * Only constraint definitions give a predicate, taken as the written text of their expression
   * parameter; any other source gives null.
   */
  private fun buildCheckPredicate(source: DasObject): String? {
    return if (source is SqlConstraintDefinition)
      (source.getConstraintParameter(SqlConstraintDefinition.EXPRESSION) as? SqlExpression)?.text
    else null
  }

  /**
   * Events, turn and condition are set even in stub mode; sources other than triggers give an
   * empty set and nulls.
   */
  protected open fun buildTrigger(obj: BasicModTrigger, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    obj.events = buildTriggerEvents(source)
    obj.turn = buildTriggerTurn(source)
    obj.condition = buildTriggerCondition(source)
  }

  protected fun buildTriggerEvents(source: DasObject): Set<TrigEvent> {
    return if (source is DasTrigger) source.events else emptySet()
  }

  protected fun buildTriggerTurn(source: DasObject): TrigTurn? {
    return if (source is DasTrigger) source.turn else null
  }

  protected fun buildTriggerCondition(source: DasObject): String? {
    return if (source is DasTrigger) source.condition else null
  }

  protected open fun buildIndex(obj: BasicModIndex, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    obj.isUnique = buildIndexUnique(source)
    // Uniqueness is always set, while the descending-column set is skipped in stub mode.
    if (!context.isStubBuilder) {
      obj.reverseColNames = buildIndexReverseColumns(source)
    }
  }

  private fun buildIndexUnique(source: DasObject): Boolean {
    return source is DasIndex && source.isUnique
  }

  /**
   * Collects the names of resolved index columns whose sorting is DESC; sources that are not
   * indexes give an empty set.
   */
  private fun buildIndexReverseColumns(source: DasObject): Set<String> {
    if (source is DasIndex) {
      val iterable = source.columnsRef.resolveObjects()
      return iterable.filter { source.getColumnSorting(it as DasTypedObject) === DasIndex.Sorting.DESC }.map { it.name }.toSet()
    }
    else {
      return emptySet()
    }
  }

  protected open fun buildKey(obj: BasicModKey, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    if (!context.isStubBuilder) {
      obj.isPrimary = buildKeyIsPrimary(source)
    }
  }

  private fun buildKeyIsPrimary(source: DasObject): Boolean {
    return source is DasTableKey && source.isPrimary
  }

  protected open fun buildArgument(obj: BasicModArgument, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
    obj.argumentDirection = buildArgumentDir(source)
  }

  private fun buildArgumentDir(source: DasObject): ArgumentDirection {
    // Sources that are not arguments default to IN.
    return if (source is DasArgument) source.argumentDirection else ArgumentDirection.IN
  }

  protected open fun buildColumniation(obj: BasicModColumniation, source: DasObject, context: Context) {
    if (context.isStubBuilder) return
    obj.colNames = buildColumniationRefs(source)
  }

  /**
   * Constraints are checked before indexes; any other source gives an empty column list.
   */
  private fun buildColumniationRefs(source: DasObject): List<String> {
    if (source is DasConstraint) return collectNames(source.columnsRef)
    if (source is DasIndex) return collectNames(source.columnsRef)
    return emptyList()
  }

  // DasPositioned
  protected open fun buildArranged(obj: BasicModArrangedElement, source: DasObject, context: Context) {
    // Sources without a position get 0.
    if (!context.isStubBuilder) {
      obj.position = (source as? DasPositioned)?.position ?: 0
    }
  }

  /**
   * Only the data type is subject to stub mode; the default expression and the not-null flag are
   * set in every mode.
   */
  protected open fun buildTyped(obj: BasicModTypedElement, source: DasObject, context: Context) {
    buildTypedType(obj, source, context)
    obj.defaultExpression = buildTypedDef(source)
    buildTypedNotNull(obj, source, context)
  }

  protected open fun buildTypedNotNull(obj: BasicModTypedElement, source: DasObject, context: Context) {
    obj.isNotNull = extractTypedNotNull(source)
  }

  protected open fun buildTypedType(obj: BasicModTypedElement, source: DasObject, context: Context) {
    if (!context.isStubBuilder) {
      obj.dataType = extractType(source)
    }
  }

  /**
   * For a CREATE TYPE statement this is the aliased type's data type; if there is no alias, or for
   * any other source, it is UNKNOWN.
   */
  protected fun extractType(source: DasObject): DataType {
    return when (source) {
      is DasTypedObject -> source.dataType
      is SqlCreateTypeStatementImpl -> source.getAliasedType()?.dataType ?: DataType.UNKNOWN
      else -> DataType.UNKNOWN
    }
  }

  private fun buildTypedDef(source: DasObject): String? {
    return if (source is DasTypedObject) source.default else null
  }

  private fun extractTypedNotNull(source: DasObject): Boolean {
    return source is DasTypedObject && source.isNotNull
  }

  /**
   * Stub mode skips naming entirely. Otherwise the name goes through the overridable assignName,
   * and the quoted and scripted flags come from DbSqlUtil.
   */
  protected open fun buildNamedElement(obj: BasicModNamedElement, source: DasObject, context: Context) {
    if (context.isStubBuilder) return
    assignName(obj, source, context)
    obj.comment = source.comment
    obj.isNameQuoted = DbSqlUtil.isQuoted(source)
    obj.isNameScripted = DbSqlUtil.isSqlObject(source)
  }

  protected open fun assignName(obj: BasicModNamedElement, source: DasObject, context: Context) {
    obj.name = source.name
  }

  protected open fun buildNamespace(obj: BasicModNamespace, source: DasObject, context: Context) {
    buildBasicElement(obj, source, context)
  }

  /**
   * Being inline, the action may return non-locally from the caller; it visits direct children in
   * order.
   */
  protected inline fun forEachChild(el: PsiElement?, action: (PsiElement) -> Unit) {
    forEachSibling(el?.firstChild, action)
  }

  protected inline fun forEachSibling(first: PsiElement?, action: (PsiElement) -> Unit) {
    var tmp = first
    while (tmp != null) {
      action(tmp)
      tmp = tmp.nextSibling
    }
  }

  /**
   * Returns the object itself if it is already T; otherwise the element stored in a stubbed
   * element's green stub; otherwise null, including when the stub or element type does not match.
   */
  protected inline fun <reified T : BasicElement> DasObject.stubbed(): T? {
    val element: T? = if (this is T) this
    else if (this is SqlStubbedElement<*>) (this.getGreenStub() as? SqlDefinitionStub<*>)?.element as? T
    else null
    return element
  }

  /**
   * If no stubbed element exists, a fresh data object is made from tgt's meta object and passed to
   * builder; tgt itself is used only for that meta object.
   */
  protected inline fun <reified T : BasicElement> DasObject.stubbedOrBuild(tgt: T, builder: (T) -> Unit): T {
    return stubbed<T>() ?: (tgt.metaObject.newDataObject() as T).also(builder)
  }

  protected fun findChild(parent: PsiElement?, type: IElementType): PsiElement? {
    return findSibling(parent?.firstChild, type)
  }

  /**
   * Returns the first direct child of type T, or null.
   */
  protected inline fun <reified T> findChild(el: PsiElement?): T? {
    return findSibling(el?.firstChild) { it is T } as T?
  }

  protected inline fun findChild(el: PsiElement?, action: (PsiElement) -> Boolean): PsiElement? {
    return findSibling(el?.firstChild, action)
  }

  protected fun findSibling(element: PsiElement?, type: IElementType): PsiElement? {
    return findSibling(element) { it.elementType == type }
  }

  protected inline fun findSibling(element: PsiElement?, action: (PsiElement) -> Boolean): PsiElement? {
    var tmp = element
    while (tmp != null) {
      if (action(tmp)) return tmp
      tmp = tmp.nextSibling
    }
    return null
  }

  /**
   * Unlike findInt, this searches the element itself and its following siblings, not its children,
   * and returns the string literal's value.
   */
  protected fun findString(source: PsiElement?): String? {
    return (findSibling(source, SqlElementTypes.SQL_STRING_LITERAL) as? SqlStringLiteralExpressionImpl)?.value
  }

  /**
   * Searches the direct children for a numeric literal; text that does not fit an Int, or is not
   * an integer, gives null.
   */
  protected fun findInt(source: PsiElement?): Int? {
    return findChild(source, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL)?.text?.toIntOrNull()
  }

  /**
   * Gives a reference's name, a string literal's value, or the raw text of an identifier or
   * keyword token; any other element gives null.
   */
  protected fun PsiElement.extractName(): String? {
    return when {
      this is SqlReferenceExpressionImpl -> this.name
      this is SqlStringLiteralExpressionImpl -> this.value
      elementType is SqlKeywordTokenType || elementType == SqlTokens.SQL_IDENT -> this.text
      else -> null
    }
  }

  protected fun String.asComposite(kind: Kind = Kind.ORIGINAL_TEXT): SimpleCompositeText {
    return SimpleCompositeText(this, kind)
  }
}
