package com.intellij.sql.formatter.model

import com.intellij.database.Dbms
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlStatement

/* The blocks of the model that have no file of their own: each lays out its node's children as its name says. */

/* --- files and statements --- */

/** The block of a whole file: its statements one a line (a statement's `;` stays on its line). */
class SqlFileBlock : SqlNodeBlock() {
  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
    block2.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeNoSpace(false)
    else -> context.makeBreak()
  }

  override fun isChildTerminal(child: SqlBlock): Boolean = true

  override fun getNewLineIndent(blocks: AdjacentBlocks): String = ""
}

/** A statement laid out by the default flow. */
open class SqlStatementBlock : SqlNodeBlock()

class SqlDdlStatementBlock : SqlStatementBlock()

class SqlCreateSchemaBlock : SqlStatementBlock()

class SqlCreateExoticObjectBlock : SqlStatementBlock()

class SqlTriggerBlock : SqlStatementBlock()

class SqlMergeBlock : SqlStatementBlock()

class SqlPgDoStatementBlock : SqlStatementBlock()

class SqlAlterTableBlock : SqlStatementBlock()

class SqlAlterInstructionBlock : SqlNodeBlock()

class SqlSimpleSettingAssignmentBlock : SqlNodeBlock()

/** CREATE TABLE: the columns in parentheses go to the table's columns section. */
class SqlCreateTableBlock : SqlStatementBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock =
    if (node.elementType === SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST) SqlTableParenthesizedColumnsSection().withSetup(this, node)
    else super.makeBlock(node)
}

/** CREATE VIEW: the query starts a line of its own, indented when the settings say so. */
class SqlViewBlock : SqlStatementBlock() {
  override fun userRequiresExpand(): Boolean = true

  override fun configureFormattingAttributes() {
    val i = if (context.sql.VIEW_INDENT_QUERY) NORMAL_INDENT else NONE_INDENT
    for (b in nestedBlocks) {
      if (b is SqlQueryBlock) b.setAttributes(makeWrap(WrapType.ALWAYS), i)
    }
  }
}

/** Options around a view's query. */
abstract class SqlViewOptionsBlock : SqlRangeBlock()

/** A run of statements (a body): one statement a line. */
class SqlStatementsBlock : SqlRangeBlock() {
  override fun defaultChildIndent(block: SqlBlock): Indent = NONE_INDENT

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    if (block2.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON) context.makeNoSpace(false) else context.makeBreak()

  override fun isChildTerminal(child: SqlBlock): Boolean = true
}

/** Comments in a row: each keeps its line. */
class SqlCommentsFlowBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = context.makeSafeSpaceOrBreak()
}

/* --- code flow --- */

/** A block of procedural code: the statements of its bodies go one a line, indented. */
open class SqlCodeFlowBlock : SqlNodeBlock() {

  protected open fun isBodyBlock(b: SqlBlock): Boolean =
    b is SqlStatementsBlock || b.role == BlockRole.BODY || b.primaryNode()?.psi is SqlStatement

  override fun userRequiresExpand(): Boolean = true

  override fun defaultChildIndent(block: SqlBlock): Indent = if (isBodyBlock(block)) NORMAL_INDENT else NONE_INDENT

  override fun configureFormattingAttributes() {
    val w = makeWrap(WrapType.ALWAYS)
    for (b in nestedBlocks) {
      if (isBodyBlock(b)) b.setAttributes(w, NORMAL_INDENT)
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
    block2.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeNoSpace(false)
    isBodyBlock(block1) || isBodyBlock(block2) -> context.makeBreak()
    else -> super.decideSpacing(block1, block2)
  }

  override fun isChildTerminal(child: SqlBlock): Boolean = isBodyBlock(child)
}

/** BEGIN ... END: the statements between go one a line, indented; END goes on a line of its own. */
class SqlBlockStatementBlock : SqlCodeFlowBlock() {
  override fun isBodyBlock(b: SqlBlock): Boolean {
    val t = b.primaryElementType()
    return b !is SqlLeafBlock && t !== SqlCommonKeywords.SQL_BEGIN && t !== SqlCommonKeywords.SQL_END || super.isBodyBlock(b)
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    if (block2.primaryElementType() === SqlCommonKeywords.SQL_END) context.makeBreak() else super.decideSpacing(block1, block2)
}

/** A batch of statements (between batch separators). */
class SqlBatchBlock : SqlCodeFlowBlock()

/** IF ... THEN ... ELSE ... END IF. */
class SqlForkBlock : SqlCodeFlowBlock() {
  override fun isBodyBlock(b: SqlBlock): Boolean = b is SqlForkSectionBlock || super.isBodyBlock(b)

  override fun configureFormattingAttributes() {
    val w = makeWrap(WrapType.ALWAYS)
    for (b in nestedBlocks) {
      // the sections start lines of their own at the IF's level; their statements are indented by the sections
      if (b is SqlForkSectionBlock) b.setAttributes(w, NONE_INDENT)
      else if (isBodyBlock(b)) b.setAttributes(w, NORMAL_INDENT)
    }
  }
}

/** THEN or ELSE with its statements. */
open class SqlForkSectionBlock : SqlCodeFlowBlock() {
  override fun isBodyBlock(b: SqlBlock): Boolean = b !is SqlLeafBlock || super.isBodyBlock(b)
}

class SqlElsifSectionBlock : SqlForkSectionBlock()

abstract class SqlLoopBlock : SqlCodeFlowBlock()

/** FOR ... LOOP or WHILE ... LOOP: the head, then the statements of the body. */
class SqlHeadLoopBlock : SqlLoopBlock()

/** REPEAT ... UNTIL. */
class SqlRepeatLoopBlock : SqlLoopBlock()

/* --- expressions --- */

class SqlBinaryExpressionBlock : SqlNodeBlock(), SqlExpressionBlock

/** `x = y`: the sign is the EQ of the assignment. */
class SqlAssignmentBlock : SqlNodeBlock() {
  override fun determineRole(node: ASTNode): BlockRole =
    if (node.elementType === SqlCommonTokens.SQL_OP_ASSIGN || node.elementType === SqlCommonTokens.SQL_OP_EQ) BlockRole.EQ
    else super.determineRole(node)

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    if (block1.role == BlockRole.EQ || block2.role == BlockRole.EQ) context.makeSpace() else super.decideSpacing(block1, block2)
}

/** `a[1]`: no spaces. */
class SqlArrayAccessBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = context.makeNoSpace()
}

/** A reference such as `s.t.c`. */
class SqlReferenceBlock : SqlNodeBlock()

/** A function call: no space before its parentheses, none inside them, one after each comma. */
class SqlFunctionCallBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun whetherToFlatten(node: ASTNode): Boolean = isParenthesized(node)

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = tightParenthesesSpacing(context, block1, block2)
    ?: super.decideSpacing(block1, block2)
}

/** `(expr)`: no space inside the parentheses. */
class SqlParenthesizedExpressionBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = tightParenthesesSpacing(context, block1, block2)
    ?: super.decideSpacing(block1, block2)
}

/** `(query)`: the query follows the parenthesis closely; a query on several rows is indented. */
class SqlParenthesizedSubqueryBlock : SqlNodeBlock(), SqlExpressionBlock {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = tightParenthesesSpacing(context, block1, block2)
    ?: super.decideSpacing(block1, block2)

  override fun defaultChildIndent(block: SqlBlock): Indent =
    if (block is SqlLeafBlock) NONE_INDENT else Indent.getNormalIndent(true)
}

/** A node of several children that no other block knows. */
open class SqlUnsortedBlock : SqlNodeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = tightParenthesesSpacing(context, block1, block2)
    ?: super.decideSpacing(block1, block2)
}

class SqlUnsortedClauseBlock : SqlUnsortedBlock()

/** A text of several parts (a string literal with an escape part): the parts keep their spacing. */
class SqlComplexTextBlock : SqlNodeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    if (block1.range.endOffset == block2.range.startOffset) context.makeNoSpace(true) else context.makeSafeSpacing(true)
}

/** A list in parentheses: `(a, b, c)`; whatever is no parenthesis or comma is an element. */
open class SqlCortegeBlock : SqlParenthesizedListBlock() {
  override fun determineRole(node: ASTNode): BlockRole {
    val r = super.determineRole(node)
    return if (r == BlockRole.NOTHING) BlockRole.ELEMENT else r
  }
}

class SqlColumnAliasCortegeBlock : SqlCortegeBlock()

/** A type's parameters: `(10, 2)`. */
class SqlTypeParameterListBlock : SqlCortegeBlock()

/* --- definitions --- */

/** A type: its parameters follow its name closely, `varchar(20)`, `numeric(10, 2)`. */
open class SqlTypeBlock : SqlNodeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? =
    tightParenthesesSpacing(context, block1, block2, true) ?: super.decideSpacing(block1, block2)
}

class SqlSimpleTypeBlock : SqlTypeBlock()

/** A column definition: name, type, then its constraints. */
class SqlColumnBlock : SqlNodeBlock() {
  override fun determineRole(node: ASTNode): BlockRole =
    if (node.elementType === SqlCompositeElementTypes.SQL_TYPE_ELEMENT) BlockRole.TYPE else super.determineRole(node)
}

class SqlColumnDefaultBlock : SqlNodeBlock()

class SqlColumnNullabilityBlock : SqlNodeBlock()

class SqlConstraintDefinitionBlock : SqlNodeBlock()

class SqlNamedConstraintDefinitionBlock : SqlNodeBlock()

class SqlConstraintDetailBlock : SqlNodeBlock()

class SqlForeignKeyReferencesBlock : SqlNodeBlock()

class SqlGeneratedColumnDefinitionClauseBlock : SqlNodeBlock()

class SqlPgLikeTableBlock : SqlNodeBlock()

/** A variable's definition: name, type, then `:=` or DEFAULT and the value. */
class SqlVariableDefinitionBlock : SqlNodeBlock() {
  override fun determineRole(node: ASTNode): BlockRole {
    val t = node.elementType
    return when {
      t === SqlCompositeElementTypes.SQL_TYPE_ELEMENT -> BlockRole.TYPE
      t === SqlCommonTokens.SQL_OP_ASSIGN || t === SqlCommonTokens.SQL_OP_EQ -> BlockRole.EQ
      t === SqlCommonKeywords.SQL_DEFAULT -> BlockRole.AMENDMENT
      else -> super.determineRole(node)
    }
  }
}

class SqlCursorDefinitionBlock : SqlRangeBlock()

class SqlTypeDefinitionBlock : SqlNodeBlock()

/** A DECLARE statement; its type is the block of its type element. */
class SqlDeclareSectionBlock : SqlNodeBlock() {
  val typeBlock: SqlBlock?
    get() {
      grow()
      return nestedBlocks.firstOrNull { it is SqlTypeBlock || it is SqlTableTypeBlock }
        ?: nestedBlocks.filterIsInstance<SqlFlowBlock>().firstNotNullOfOrNull { inner -> inner.nestedBlocksIter().find { it is SqlTypeBlock } }
    }
}

/** A DECLARE statement with the line comment after it. */
class SqlDeclareStatementEntryBlock : SqlRangeBlock() {
  var declareBlock: SqlDeclareSectionBlock? = null
  var commentBlock: SqlLineCommentBlock? = null

  override fun considerBlock(block: SqlBlock) {
    when (block) {
      is SqlDeclareSectionBlock -> declareBlock = block
      is SqlLineCommentBlock -> commentBlock = block
      else -> Unit
    }
  }
}

/** The declarations of a routine (DECLARE and its definitions): one a line. */
class SqlDeclarationSectionBlock : SqlRangeBlock() {
  override fun userRequiresExpand(): Boolean = true

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
    block2.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeNoSpace(false)
    block1.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeBreak()
    else -> super.decideSpacing(block1, block2)
  }
}

/** The declarations section of a PostgreSQL routine's body. */
class SqlRoutineDeclarationsSectionBlock : SqlRangeBlock() {
  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = when {
    block2.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeNoSpace(false)
    block1.primaryElementType() === SqlCommonTokens.SQL_SEMICOLON -> context.makeBreak()
    else -> super.decideSpacing(block1, block2)
  }
}

/** The element types of declarations, and of declarations with their delimiters. */
object SqlDeclarationDefinitions {
  @JvmField
  val DEFINITION_TYPES: Set<IElementType> = setOf(
    SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, SqlCompositeElementTypes.SQL_CURSOR_DEFINITION,
    SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION, SqlCompositeElementTypes.SQL_TYPE_DEFINITION,
    SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION)

  @JvmField
  val DEFINITION_AND_DELIMITER_TYPES: Set<IElementType> = DEFINITION_TYPES + SqlCommonTokens.SQL_SEMICOLON
}

/** RETURNS (or RETURN SELF) with the type. */
class SqlReturnBlock : SqlRangeBlock()

/** An option clause of a routine before its body. */
class SqlPrefixClauseBlock : SqlNodeBlock()

/** An option clause of a routine after its body. */
class SqlPostfixClauseBlock : SqlRangeBlock()

/** LANGUAGE of a routine, before or after ([isPostfix]) its body. */
class SqlLanguageClauseBlock(val isPostfix: Boolean = false) : SqlNodeBlock()

/** A routine block for the DBMS: PostgreSQL's routines have string bodies. */
fun createRoutineBlock(dbms: Dbms): SqlNodeBlock = if (dbms.isPostgres) SqlPgRoutineBlock() else SqlRoutineBlock()

/* --- spacing helpers --- */

private fun isParenthesized(node: ASTNode): Boolean {
  val first = node.firstChildNode ?: return false
  return first.elementType === SqlCommonTokens.SQL_LEFT_PAREN && node.lastChildNode?.elementType === SqlCommonTokens.SQL_RIGHT_PAREN
}

/** No space before `(` after a name (or a keyword), none inside parentheses, none before a comma: null when none of these. */
private fun tightParenthesesSpacing(context: SqlFormattingContext, block1: SqlBlock, block2: SqlBlock,
                                    afterKeyword: Boolean = false): Spacing? {
  val t1 = block1.getLastLeafBlock()?.elementType
  val t2 = block2.getFirstLeafBlock()?.elementType
  return when {
    t1 === SqlCommonTokens.SQL_LEFT_PAREN || t2 === SqlCommonTokens.SQL_RIGHT_PAREN -> context.makeNoSpace()
    t2 === SqlCommonTokens.SQL_COMMA -> context.makeNoSpace()
    t1 === SqlCommonTokens.SQL_COMMA -> context.makeSpace()
    t2 === SqlCommonTokens.SQL_LEFT_PAREN && (afterKeyword || block1 !is SqlKeyword) -> context.makeNoSpace()
    else -> null
  }
}
