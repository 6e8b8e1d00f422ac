/*
 * Builds the SQL formatter's block tree and gives block code shared list, search and filter
 * helpers. makeDefaultBlock first looks up the node's element type in the context's
 * dialect-specific map; if nothing is found, instantiateDefaultBlock picks a block class from the
 * token kind, node class, element type and dialect. It then calls the setup that matches the
 * block's kind. Blocks see their children through listChildren, which drops whitespace and
 * flattens dummy nodes. indexOf, findConsequence and findPhrase scan those child lists by
 * position. The alignment factories, wrap accessors and iterable filters are shorthands used by
 * block implementations.
 */
package com.intellij.sql.formatter.model

import com.intellij.database.Dbms
import com.intellij.database.model.ObjectKind
import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapImpl
import com.intellij.lang.ASTNode
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.tree.IElementType
import com.intellij.sql.doesntIntersect
import com.intellij.sql.firstLeaf
import com.intellij.sql.getMeaningfulChildType
import com.intellij.sql.isComplex
import com.intellij.sql.isKeyWord
import com.intellij.sql.isLeaf
import com.intellij.sql.isSymbol
import com.intellij.sql.isWhitespace
import com.intellij.sql.isWhitespaceOrComment
import com.intellij.sql.lastLeaf
import com.intellij.sql.matchPhrase
import com.intellij.sql.psi.IsExternal
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens.SQL_COMMA
import com.intellij.sql.psi.SqlCommonTokens.SQL_LEFT_BRACKET
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_ASSIGN
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlElementTypes.SQL_DUMMY_BLOCK
import com.intellij.sql.psi.SqlElementTypes.SQL_PARENTHESIZED_EXPRESSION
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.impl.SqlBlockStatementImpl
import com.intellij.sql.psi.impl.SqlColumnAliasListImpl
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import com.intellij.sql.psi.stubs.SqlFileElementType
import com.intellij.util.containers.JBIterable
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * Per-dialect overrides keyed by element type, held as classes rather than instances, so that a
 * fresh block can be built for every node.
 */
val DIALECT_SPECIFIC_BLOCKS: Map<Dbms, Map<out IElementType, KClass<out SqlBlock>>> = mapOf(
  Dbms.CLICKHOUSE to mapOf(SQL_COLUMN_REFERENCE to SqlIdentifierBlock::class)
)

/**
 * Node types sent to createBlockForConstraint, which then chooses the concrete block by the
 * constraint's first and last leaf.
 */
val CONSTRAINT_TYPES: Set<IElementType> = setOf(
  SQL_CONSTRAINT_DEFINITION,
  SQL_NOT_NULL_CONSTRAINT_DEFINITION,
  SQL_NULLABLE_CONSTRAINT_DEFINITION,
  SQL_CHECK_CONSTRAINT_DEFINITION,
  SQL_DEFAULT_CONSTRAINT_DEFINITION,
  SQL_COLLATE_CONSTRAINT_DEFINITION,
  SQL_UNIQUE_CONSTRAINT_DEFINITION,
  SQL_PRIMARY_KEY_DEFINITION,
  SQL_FOREIGN_KEY_DEFINITION
)

/**
 * Creates and attaches the block for one child node; a dialect override takes priority over the
 * default choice.
 */
fun makeDefaultBlock(parent: SqlBlock, node: ASTNode): SqlBlock {
  val t = node.elementType
  val c = parent.context.dialectSpecificBlocks[t] ?: instantiateDefaultBlock(node, parent.context)
  // A class value is instantiated through its declared no-argument constructor, which throws if
  // there is none. Any other value is cast to SqlBlock.
  val result = if (c is KClass<*>) c.java.getDeclaredConstructor().newInstance() as SqlBlock else c as SqlBlock
  // Range blocks get the node's text range and its flattened, whitespace-free children. A block of
  // any other kind is returned without setup.
  when (result) {
    is SqlNodeBlock -> result.setup(parent, node)
    is SqlLeafBlock -> result.setup(parent, node)
    is SqlRangeBlock -> result.setup(parent, node.textRange, node.listChildren())
    is SqlInjectionHostBlock -> result.setup(parent, node)
    else -> {}
  }
  return result
}

@Suppress("RedundantCompanionReference")
fun instantiateDefaultBlock(node: ASTNode, context: SqlFormattingContext): SqlBlock {
  val dbms = context.dialect.dbms
  val t = node.elementType
  return when {
    t is SqlKeywordTokenType -> if (t == SqlCommonKeywords.SQL_AS) SqlAS() else SqlKeyword()
    isSymbol(node) -> if (t == SQL_COMMA) SqlComma() else SqlSymbol()
    node is IsExternal -> SqlLeafBlock()
    node is PsiErrorElement -> SqlErrorNodeBlock()
    node is SqlColumnAliasListImpl -> SqlColumnAliasCortegeBlock()
    // In BigQuery, a node whose first and last children are backtick symbols is kept as one
    // monolith block. Because this test comes before the reference-type branch, a backtick-quoted
    // reference is not split into parts.
    dbms == Dbms.BIGQUERY && isSymbol(node.firstChildNode, '`') && isSymbol(node.lastChildNode, '`') -> SqlMonolithBlock()
    t is IsExternal -> SqlLeafBlock()
    t is SqlReferenceElementType -> if (t == SQL_PARAMETER_REFERENCE) SqlExternalParameterBlock() else SqlReferenceBlock()

    t in LITERAL_TYPES -> SqlLiteralBlock()
    t in LINE_COMMENT_TYPES -> SqlLineCommentBlock()
    t in BLOCK_COMMENT_TYPES -> SqlBlockCommentBlock()
    t == SQL_STRING_LITERAL -> handleStringLiteral(node, context)
    t == SQL_SPECIAL_LITERAL -> SqlLeafBlock()

    t == SQL_BLOCK_STATEMENT -> SqlBlockStatementBlock()
    // SELECT, INSERT, UPDATE, DELETE, VALUES and WITH queries, together with query and UNION
    // expressions, all share the query block.
    t == SQL_SELECT_STATEMENT || t == SQL_QUERY_EXPRESSION || t == SQL_UNION_EXPRESSION -> SqlQueryBlock()
    t == SQL_INSERT_STATEMENT || t == SQL_UPDATE_STATEMENT || t == SQL_DELETE_STATEMENT -> SqlQueryBlock()
    t == SQL_VALUES_EXPRESSION || t == SQL_WITH_QUERY_EXPRESSION -> SqlQueryBlock()
    t == SQL_MERGE_STATEMENT -> SqlMergeBlock()
    t == SQL_EXPLAIN_STATEMENT -> SqlExplainPlanBlock()
    t == SQL_PARENTHESIZED_QUERY_EXPRESSION -> SqlParenthesizedSubqueryBlock()

    t == SQL_IDENTIFIER -> createBlockForIdentifier(node)
    t == SQL_BINARY_EXPRESSION -> createBlockForBinaryExpression(node)
    t == SQL_CASE_EXPRESSION -> SqlCaseExpressionBlock()
    t == SQL_CASE_STATEMENT -> SqlCaseStatementBlock()
    t == SQL_REFERENCE_LIST -> SqlCortegeBlock()
    t == SQL_PARENTHESIZED_EXPRESSION -> createBlockForParenthesizedExpression(node)
    t == SQL_FUNCTION_CALL -> SqlFunctionCallBlock()

    t == SQL_CREATE_TABLE_STATEMENT -> SqlCreateTableBlock()
    t == SQL_CREATE_SCHEMA_STATEMENT -> SqlCreateSchemaBlock()
    t == SQL_COLUMN_DEFINITION -> SqlColumnBlock()
    t == SQL_FOREIGN_KEY_REFERENCES_CLAUSE -> SqlForeignKeyReferencesBlock()
    t == SQL_FOREIGN_KEY_CASCADE_OPTION || t == SQL_CONSTRAINT_CHARACTERISTIC_CLAUSE -> SqlConstraintDetailBlock()
    t == SQL_ALTER_TABLE_STATEMENT -> SqlAlterTableBlock()
    t == SQL_ALTER_INSTRUCTION -> SqlAlterInstructionBlock()
    t == SQL_CREATE_VIEW_STATEMENT || t == SQL_CREATE_MATERIALIZED_VIEW_STATEMENT -> SqlViewBlock()
    // Routine statements and routine definitions both get a block chosen by the dialect.
    t == SQL_CREATE_PROCEDURE_STATEMENT || t == SQL_CREATE_FUNCTION_STATEMENT || t == SQL_CREATE_METHOD_STATEMENT -> createRoutineBlock(dbms)
    t == SQL_PROCEDURE_DEFINITION || t == SQL_FUNCTION_DEFINITION -> createRoutineBlock(dbms)

    t == SQL_IF_STATEMENT -> SqlForkBlock()
    t == SQL_THEN_CLAUSE || t == SQL_ELSE_CLAUSE -> SqlForkSectionBlock()
    t == SQL_ELSEIF_CLAUSE -> SqlElsifSectionBlock()
    t == SQL_FOR_LOOP_STATEMENT || t == SQL_WHILE_LOOP_STATEMENT -> SqlHeadLoopBlock()
    t == SQL_LOOP_STATEMENT -> createBlockForUnspecifiedLoop(node)
    t == SQL_REPEAT_LOOP_STATEMENT -> SqlRepeatLoopBlock()
    t == SQL_SET_ASSIGNMENT -> SqlAssignmentBlock()

    t == SQL_STATEMENT -> createBlockForStatement(node, dbms)
    t == SQL_BATCH_BLOCK -> SqlBatchBlock()

    t == SQL_CREATE_TRIGGER_STATEMENT -> SqlTriggerBlock()
    t == SQL_CREATE_ASSERTION_STATEMENT -> SqlCreateExoticObjectBlock()
    t == SQL_GENERIC_SETTINGS_CLAUSE -> SqlSimpleSettingAssignmentBlock()
    t == SQL_GENERIC_DROP_STATEMENT -> createDropBlock(node)
    // A type that starts with the TABLE keyword gets the table-type block; every other type is a
    // simple type.
    t == SQL_TYPE_ELEMENT -> if (node.firstLeaf().elementType == SqlCommonKeywords.SQL_TABLE) SqlTableTypeBlock() else SqlSimpleTypeBlock()
    t == SQL_TYPE_PARAMETER_LIST -> SqlTypeParameterListBlock()
    t == SQL_DECLARE_STATEMENT -> SqlDeclareSectionBlock()
    t in CONSTRAINT_TYPES -> createBlockForConstraint(node)
    t is SqlFileElementType -> SqlFileBlock()
    else -> context.helper.instantiateBlock(t) ?:
    when {
      node is SqlBlockStatementImpl -> SqlBlockStatementBlock()
      node is SqlDdlStatement -> SqlDdlStatementBlock()

      isKeyWord(node) -> SqlKeyword()
      // Complex nodes that nothing else claims get the generic unsorted block; the rest become
      // leaves.
      isComplex(node) -> SqlUnsortedBlock()
      else -> SqlLeafBlock()
    }
  }
}

/**
 * Only direct children are scanned. If the first primary word found is LOOP, the result is a
 * simple loop; otherwise, including when no primary word exists, it is a head loop.
 */
private fun createBlockForUnspecifiedLoop(node: ASTNode): SqlLoopBlock {
  // find the first child that is one of the loop's primary words
  var c = node.firstChildNode
  while (c != null && c.elementType !in LOOP_PRIMARY_WORD_TYPES) c = c.treeNext
  return if (c?.elementType == SqlCommonKeywords.SQL_LOOP) SqlSimpleLoopBlock() else SqlHeadLoopBlock()
}

/**
 * A comma reported at meaningful-child index 2 makes the parenthesized expression a cortege
 * (tuple) block.
 */
private fun createBlockForParenthesizedExpression(node: ASTNode) =
  if (getMeaningfulChildType(node, 2) == SQL_COMMA) SqlCortegeBlock() else SqlParenthesizedExpressionBlock()

/**
 * The operator position (meaningful index 1) is checked first, for assignment and then array
 * access. Next comes the nullability pattern: a special or boolean literal at index 2 after a
 * generic element or IS.
 */
private fun createBlockForBinaryExpression(node: ASTNode): SqlNodeBlock {
  val t2 = getMeaningfulChildType(node, 1)
  if (t2 == SQL_OP_ASSIGN)
    return SqlAssignmentBlock()
  if (t2 == SQL_LEFT_BRACKET)
    return SqlArrayAccessBlock()

  val t3 = getMeaningfulChildType(node, 2)
  if ((t3 == SQL_SPECIAL_LITERAL || t3 == SQL_BOOLEAN_LITERAL) &&
      (t2 == SQL_GENERIC_ELEMENT || t2 == SqlCommonKeywords.SQL_IS))
    return SqlNullabilityCheckBlock()
  return SqlBinaryExpressionBlock()
}

private fun createBlockForStatement(node: ASTNode, dbms: Dbms): SqlBlock {
  // A statement with no children falls back to the plain statement block.
  val firstChildType = node.firstChildNode?.elementType ?: return SqlStatementBlock()
  return when {
    firstChildType == SQL_WITH_CLAUSE -> SqlQueryBlock()
    // A DO statement gets its own block only on PostgreSQL; in other dialects it stays a plain
    // statement.
    firstChildType == SqlCommonKeywords.SQL_DO && dbms.isPostgres -> SqlPgDoStatementBlock()
    else -> SqlStatementBlock()
  }
}

/**
 * An identifier directly under an AS expression is an alias. This reads treeParent without a null
 * check, so it expects the node to have a parent.
 */
private fun createBlockForIdentifier(node: ASTNode) =
  if (node.treeParent.elementType == SQL_AS_EXPRESSION) SqlAliasBlock() else SqlIdentifierBlock()

private fun createBlockForConstraint(node: ASTNode): SqlBlock {
  val firstLeafElementType = node.firstLeaf().elementType
  val lastLeafElementType = node.lastLeaf().elementType
  // The first leaf is tested before the last leaf. So a constraint that starts with CONSTRAINT and
  // ends with NULL is still a named constraint, and only unnamed ones ending in NULL (such as NOT
  // NULL) become nullability blocks.
  return when {
    firstLeafElementType == SqlCommonKeywords.SQL_CONSTRAINT -> SqlNamedConstraintDefinitionBlock()
    firstLeafElementType == SqlCommonKeywords.SQL_DEFAULT -> SqlColumnDefaultBlock()
    lastLeafElementType == SqlCommonKeywords.SQL_NULL -> SqlColumnNullabilityBlock()
    else -> SqlConstraintDefinitionBlock()
  }
}

/**
 * Only a drop whose target kind is ROUTINE gets the routine block. Nodes that are not
 * SqlDropStatementImpl are treated as UNKNOWN_OBJECT and become plain statements.
 */
private fun createDropBlock(node: ASTNode): SqlBlock =
  when ((node as? SqlDropStatementImpl)?.targetType ?: ObjectKind.UNKNOWN_OBJECT) {
    ObjectKind.ROUTINE -> SqlDropRoutineBlock()
    else -> SqlStatementBlock()
  }

/**
 * Runs the initializer with the block as both receiver and argument, then returns the same block
 * so that creation and setup can be chained.
 */
fun <B : SqlBlock> B.init(initializer: B.(B) -> Unit): B {
  this.initializer(this)
  return this
}

/**
 * Walks up from the parent, so the block itself is never returned even if it is a B. The nearest
 * matching ancestor wins, and null means none up to the root.
 */
inline fun <reified B : SqlBlock> SqlBlock.findParent(): B? {
  var p = this.parent
  while (p != null) {
    if (p is B) return p
    p = p.parent
  }
  return null
}

/**
 * A range block has a primary node only when it wraps exactly one nested block, whose primary node
 * is then found recursively.
 */
fun SqlBlock.primaryNode(): ASTNode? = when (this) {
  is SqlLeafBlock -> node
  is SqlNodeBlock -> blockNode
  is SqlRangeBlock -> if (nestedBlocks.size == 1) (nestedBlocks[0] as SqlBlock).primaryNode() else null
  is SqlInjectionHostBlock -> blockNode
  is SqlRootBlock -> blockNode
}

fun SqlBlock.primaryElementType(): IElementType? = primaryNode()?.elementType

fun ASTNode.listChildren(): List<ASTNode> = listChildren(NoChildFilter)

/**
 * Collects the non-whitespace children; dummy blocks and children accepted by [flatten] are replaced by their own children.
 */
fun ASTNode.listChildren(flatten: (ASTNode) -> Boolean): List<ASTNode> {
  // Traverses depth first, so collected nodes keep document order. Flattened nodes are not added
  // themselves, only their descendants; comments are kept.
  val lc = mutableListOf<ASTNode>()

  fun visit(c: ASTNode) {
    var n = c.firstChildNode
    while (n != null) {
      val t = n.elementType
      when {
        // Dummy blocks are always flattened, whatever the predicate returns.
        t == SQL_DUMMY_BLOCK || flatten(n) -> visit(n)
        !isWhitespace(n) -> lc.add(n)
      }
      n = n.treeNext
    }
  }

  visit(this)
  return lc
}

private fun handleStringLiteral(node: ASTNode, context: SqlFormattingContext): SqlBlock = when {
  // Literals outside the range being formatted get the plain literal block without any injection
  // lookup.
  doesntIntersect(node, context.interestingRange) -> SqlLiteralBlock()
  node.hasInjection() -> SqlLiteralInjectionHostBlock()
  // A composite literal becomes complex text unless its single child is a string token.
  !isLeaf(node) && !node.hasOnlyOneChild(StringTokenType) -> SqlComplexTextBlock()
  else -> SqlLiteralBlock()
}

private fun ASTNode.hasOnlyOneChild(predicate: (IElementType) -> Boolean): Boolean {
  // Returns false for a node without children.
  val child1 = firstChildNode ?: return false
  return child1.treeNext == null && predicate(child1.elementType)
}

@Suppress("RedundantIf")
fun ASTNode.hasInjection(): Boolean {
  // With the registry flag off, injections are ignored entirely and the injection manager is never
  // consulted.
  if (!Registry.`is`("sql.formatter.consider.language.injection")) return false
  var result = false
  psi.run {
    // Any injected file reported by the manager sets the result; the visitor does not stop the
    // enumeration early.
    InjectedLanguageManager.getInstance(containingFile.project).enumerate(this, object : PsiLanguageInjectionHost.InjectedPsiVisitor {
      override fun visit(injectedPsi: PsiFile, places: List<Any>) {
        result = true
      }
    })
  }
  return result
}

/**
 * Searches the half-open range from since to till, with till clamped to the list size. For a size
 * of 5, since 2 and till 10, indices 2 to 4 are checked. A since at or beyond the size returns
 * notFound before the negative check, while a negative since throws.
 */
fun List<ASTNode>.indexOf(type: IElementType, since: Int = 0, till: Int = size, notFound: Int = -1): Int {
  val n = size
  if (since >= n) return notFound
  require(since >= 0) { "Negative since = $since" }
  for (i in since..min(till, n) - 1) if (this[i].elementType == type) return i
  return notFound
}

/**
 * Same bounds rules as the single-type overload, but matches any type in the set.
 */
fun List<ASTNode>.indexOf(types: Set<IElementType>, since: Int = 0, till: Int = size, notFound: Int = -1): Int {
  val n = size
  if (since >= n) return notFound
  require(since >= 0) { "Negative since = $since" }
  for (i in since..min(till, n) - 1) if (types.contains(this[i].elementType)) return i
  return notFound
}

/**
 * Returns the range of the first run of consecutive nodes matching [predicate], starting at [since].
 */
fun List<ASTNode>.findConsequence(since: Int = 0, predicate: (ASTNode) -> Boolean): IntRange? {
  val n = size
  var s = since
  // For predicate results F, T, T, F and since 0, s stops at 1 and f at 3, giving 1..2. With no
  // match from since on, the result is null.
  while (s < n && !predicate(this[s])) s++
  if (s == n) return null
  var f = s + 1
  while (f < n && predicate(this[f])) f++
  return s..f - 1
}

/**
 * Finds the first position from [offset] where one of the [patterns] matches, skipping whitespace and comments.
 */
fun List<ASTNode>.findPhrase(offset: Int, patterns: Array<Array<IElementType>>): FindPhraseResult? {
  val n = this.size
  // Start positions are tried in order, and at each one the patterns are tried in array order. An
  // earlier start therefore beats a higher-priority pattern. The result's end is begin plus the
  // matched length, so it is exclusive.
  for (begin in offset..n - 1) {
    if (isWhitespaceOrComment(this[begin])) continue
    for (i in patterns.indices) {
      val m = matchPhrase(this, begin, *patterns[i])
      if (m > 0) return FindPhraseResult(i, begin, begin + m)
    }
  }
  return null
}

inline val IntRange.finish get() = endInclusive

fun makeLeftAlignment(): Alignment = Alignment.createAlignment(false, Alignment.Anchor.LEFT)

/**
 * The BS variants pass true as createAlignment's first argument, which lets aligned blocks shift
 * backward; the plain variants pass false.
 */
fun makeLeftAlignmentBS(): Alignment = Alignment.createAlignment(true, Alignment.Anchor.LEFT)

fun makeRightAlignment(): Alignment = Alignment.createAlignment(false, Alignment.Anchor.RIGHT)

fun makeRightAlignmentBS(): Alignment = Alignment.createAlignment(true, Alignment.Anchor.RIGHT)

/**
 * Null for a null wrap or for any Wrap that is not a WrapImpl.
 */
val Wrap?.type get() = (this as? WrapImpl)?.type

/**
 * A null wrap or an unknown wrap implementation counts as not always wrapping.
 */
val Wrap?.isAlways get() = type == WrapImpl.Type.WRAP_ALWAYS

fun Iterable<SqlBlock>.skip(count: Int): JBIterable<SqlBlock> = jbi.skip(count)

fun Iterable<SqlBlock>.find(role: BlockRole) = firstOrNull { it.role == role }

/**
 * Matches on the block's primary node type, so range blocks with several nested blocks never
 * match.
 */
fun Iterable<SqlBlock>.find(type: IElementType) = firstOrNull { it.primaryElementType() == type }

inline fun <reified B : Block> Iterable<Block>.find(): B? = firstOrNull { it is B } as B?

fun Iterable<SqlBlock>.filter(role: BlockRole): JBIterable<SqlBlock> = jbi.filter { it.role == role }

fun Iterable<SqlBlock>.filter(role1: BlockRole, role2: BlockRole): JBIterable<SqlBlock> = jbi.filter { it.role == role1 || it.role == role2 }

fun Iterable<SqlBlock>.filter(role1: BlockRole, role2: BlockRole, role3: BlockRole): JBIterable<SqlBlock> =
  jbi.filter { it.role == role1 || it.role == role2 || it.role == role3 }

/**
 * Only single-node blocks are considered, and their type is compared by identity.
 */
fun Iterable<SqlBlock>.filter(type: IElementType): JBIterable<SqlBlock> = jbi.filter { it is SqlSingleNodeBlock && it.blockElementTypes === type }

fun Iterable<SqlBlock>.filter(vararg types: IElementType): JBIterable<SqlBlock> = jbi.filter { it is SqlSingleNodeBlock && types.contains(it.blockElementTypes) }

inline fun <reified B : Block> Iterable<Block>.filter(): JBIterable<B> = jbi.filter(B::class.java)

/**
 * Wraps any iterable lazily so that JBIterable's skip and filter operations can be used.
 */
inline val <B : Block> Iterable<B>.jbi: JBIterable<B> get() = JBIterable.from(this)
