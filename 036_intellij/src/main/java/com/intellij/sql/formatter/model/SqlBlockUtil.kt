@file:JvmName("SqlBlockUtil")

package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapImpl
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.isWhitespaceOrComment
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.containers.JBIterable

/* The block helpers in their plain-call forms (the model's files call them both ways). */

/** Sets the block up over one node: a range block gets the node's children. */
fun <B : SqlBlock> B.withSetup(parent: SqlBlock, node: ASTNode): B {
  when (this) {
    is SqlNodeBlock -> setup(parent, node)
    is SqlLeafBlock -> setup(parent, node)
    is SqlRangeBlock -> setup(parent, node.textRange, node.listChildren())
    is SqlInjectionHostBlock -> setup(parent, node)
    else -> throw IllegalArgumentException("$this is not set up over a node")
  }
  return this
}

/** Sets a range block up over a run of nodes. */
fun <B : SqlRangeBlock> B.withSetup(parent: SqlBlock, nodes: List<ASTNode>): B {
  setup(parent, nodes)
  return this
}

fun <B : SqlBlock> B.withRole(role: BlockRole): B {
  this.role = role
  return this
}

@JvmName("withRoleOf")
fun <B : SqlBlock> withRole(block: B, role: BlockRole): B = block.withRole(role)

fun filter(blocks: Iterable<SqlBlock>, role: BlockRole): JBIterable<SqlBlock> = blocks.filter(role)

fun find(blocks: Iterable<SqlBlock>, role: BlockRole): SqlBlock? = blocks.find(role)

fun primaryElementType(block: SqlBlock): IElementType? = block.primaryElementType()

fun listChildren(node: ASTNode): List<ASTNode> = node.listChildren()

fun listChildren(node: ASTNode, flatten: (ASTNode) -> Boolean): List<ASTNode> = node.listChildren(flatten)

fun findConsequence(nodes: List<ASTNode>, since: Int, predicate: (ASTNode) -> Boolean): IntRange? =
  nodes.findConsequence(since, predicate)

fun getType(wrap: Wrap?): WrapImpl.Type? = wrap.type

fun isAlways(wrap: Wrap?): Boolean = wrap.isAlways

fun hasInjection(node: ASTNode): Boolean = node.hasInjection()

/** The role a node plays in a flow where no pattern gives it one. */
fun usualRole(node: ASTNode): BlockRole {
  val t = node.elementType
  return when {
    node is PsiErrorElement || t === TokenType.ERROR_ELEMENT -> BlockRole.ERROR
    t === SqlCommonTokens.SQL_COMMA -> BlockRole.DELIMITER
    // the parentheses open and close a list
    t === SqlCommonTokens.SQL_LEFT_PAREN -> BlockRole.PREFIX
    t === SqlCommonTokens.SQL_RIGHT_PAREN -> BlockRole.SUFFIX
    t === SqlTokens.SQL_LINE_COMMENT -> BlockRole.LINE_COMMENT
    else -> BlockRole.NOTHING
  }
}

/**
 * Where the source puts the delimiters of a list: 1 first on their lines (a line break before them), 2 last on their
 * lines (a line break after them), 0 when the source tells nothing.
 */
fun autodetectDelimiter(context: SqlFormattingContext, blocks: List<SqlBlock>): Int {
  var before = 0
  var after = 0
  for (i in blocks.indices) {
    val b = blocks[i]
    if (b.role != BlockRole.DELIMITER) continue
    if (i > 0 && context.textContains(blocks[i - 1].range.endOffset, b.range.startOffset, '\n')) before++
    if (i + 1 < blocks.size && context.textContains(b.range.endOffset, blocks[i + 1].range.startOffset, '\n')) after++
  }
  return when {
    before > after -> 1
    after > before -> 2
    else -> 0
  }
}

/** Line comments that follow an element on its line line up with each other. */
fun configureLineComments(block: SqlFlowBlock) {
  val comments = block.nestedBlocks.filterIsInstance<SqlLineCommentBlock>()
  if (comments.size < 2) return
  val align = makeLeftAlignmentBS()
  for (c in comments) if (c.myAlign == null) c.myAlign = align
}

/** Options after a routine's body: each goes on a line of its own, without an indent. */
fun configureAttributesForPostfixOptions(blocks: List<SqlBlock>) {
  for (b in blocks) {
    if (b is SqlPostfixClauseBlock) b.myIndent = NONE_INDENT
  }
}

/** The text of the nodes from [first] to [last], shortened for display. */
fun rangeRepresentation(first: ASTNode, last: ASTNode): String {
  val t1 = first.text
  if (first === last) return shorten(t1)
  return shorten(t1) + " .. " + shorten(last.text)
}

private fun shorten(s: String): String {
  val one = s.replace('\n', ' ')
  return if (one.length <= 20) one else one.substring(0, 17) + "..."
}

fun isCommentNode(node: ASTNode): Boolean = node.elementType in COMMENT_TYPES

/* --- token sets --- */

val LITERAL_TYPES: Set<IElementType> = setOf(
  SqlCompositeElementTypes.SQL_NUMERIC_LITERAL, SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL,
  SqlCompositeElementTypes.SQL_DATE_LITERAL, SqlCompositeElementTypes.SQL_TIME_LITERAL, SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL,
  SqlTokens.SQL_INTEGER_TOKEN, SqlTokens.SQL_FLOAT_TOKEN, SqlTokens.SQL_STRING_TOKEN, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN)

val LINE_COMMENT_TYPES: Set<IElementType> = setOf(SqlTokens.SQL_LINE_COMMENT)

val BLOCK_COMMENT_TYPES: Set<IElementType> = setOf(SqlTokens.SQL_BLOCK_COMMENT)

val COMMENT_TYPES: Set<IElementType> = LINE_COMMENT_TYPES + BLOCK_COMMENT_TYPES

val COMMENT_AND_SPACES_TYPES: Set<IElementType> = COMMENT_TYPES + TokenType.WHITE_SPACE

/** A line comment runs to the end of its line: what follows goes on the next. */
val MUST_FOLLOWED_BY_NL_TYPES: Set<IElementType> = LINE_COMMENT_TYPES

val LOOP_PRIMARY_WORD_TYPES: Set<IElementType> = setOf(SqlCommonKeywords.SQL_LOOP, SqlCommonKeywords.SQL_WHILE,
                                                       SqlCommonKeywords.SQL_FOR, SqlCommonKeywords.SQL_REPEAT)

val LEFT_BRACE_TOKENS: Set<IElementType> = setOf(SqlCommonTokens.SQL_LEFT_PAREN, SqlCommonTokens.SQL_LEFT_BRACKET, SqlCommonTokens.SQL_LEFT_BRACE)

val RIGHT_BRACE_TOKENS: Set<IElementType> = setOf(SqlCommonTokens.SQL_RIGHT_PAREN, SqlCommonTokens.SQL_RIGHT_BRACKET, SqlCommonTokens.SQL_RIGHT_BRACE)

/** Tokens that the next token follows closely (no space after them). */
val USUALLY_LEFT_CLOSELY_SPACES_TOKENS: Set<IElementType> = LEFT_BRACE_TOKENS + SqlCommonTokens.SQL_PERIOD

/** Tokens that follow the previous token closely (no space before them). */
val USUALLY_RIGHT_CLOSELY_SPACES_TOKENS: Set<IElementType> =
  RIGHT_BRACE_TOKENS + setOf(SqlCommonTokens.SQL_PERIOD, SqlCommonTokens.SQL_COMMA, SqlCommonTokens.SQL_SEMICOLON)

internal fun Block.asSql(): SqlBlock? = this as? SqlBlock

internal fun skipComments(nodes: List<ASTNode>, since: Int): Int {
  var k = since
  while (k < nodes.size && isWhitespaceOrComment(nodes[k])) k++
  return k
}
