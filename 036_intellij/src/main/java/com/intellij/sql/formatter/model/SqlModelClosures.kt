package com.intellij.sql.formatter.model

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.Condition
import com.intellij.psi.tree.IElementType
import com.intellij.sql.firstLeaf
import com.intellij.sql.hasChildNode
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

/* The functions the model's patterns and filters are given: what block a pattern makes, and what a filter keeps. */

internal object CassandraOptionsBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object CassandraOptionsBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlUnsortedClauseBlock()
}

internal object CassandraOptionsBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlCaseExpressionBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlCaseExpressionBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCaseExpressionBlock.CaseElement()
}

internal object SqlCaseExpressionBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCaseExpressionBlock.CaseElement()
}

internal object SqlCaseExpressionBlockCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlCaseStatementBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlCaseStatementBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlForkSectionBlock()
}

internal object SqlCaseStatementBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlForkSectionBlock()
}

internal object SqlCaseStatementBlockCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlDeclareStatementGroupBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlDeclareStatementEntryBlock()
}

internal object SqlExplainPlanBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlExplainPlanBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock()
}

internal object SqlExplainPlanBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlNullabilityCheckBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockCTECompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAliasBlock()
}

internal object SqlQueryBlockCTECompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAS()
}

internal object SqlQueryBlockCTECompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCortegeBlock()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure10 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.WhereSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure11 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.WhereSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure12 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.GroupOrderSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure13 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.LimitSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure14 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UnionSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure15 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UnknownSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure16 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.LimitSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure18 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.ReturningSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.OnSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure20 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.OutputSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure21 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.ReturningSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure22 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UnknownSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UpdateSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.DeleteSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure6 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.ValuesSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure7 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.WithSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure8 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSection()
}

internal object SqlQueryBlockCompanionCommonPatternsClosure9 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.FromSection()
}

internal object SqlQueryBlockCompanionInsertIntoSeparatedPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object SqlQueryBlockCompanionInsertIntoTogetherPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object SqlQueryBlockCompanionPostgresQueryPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSection()
}

internal object SqlQueryBlockFromSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.PrimaryTableElement()
}

internal object SqlQueryBlockGroupOrderSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.PredicateElement()
}

internal object SqlQueryBlockInsertSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlReferenceBlock()
}

internal object SqlQueryBlockInsertSectionCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock()
}

internal object SqlQueryBlockInsertSectionCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLeafBlock()
}

internal object SqlQueryBlockOnSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockOnSectionCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockOnSectionCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object SqlQueryBlockOnSectionCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object SqlQueryBlockOnSectionCompanionPatternsClosure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlUnsortedBlock()
}

internal object SqlQueryBlockOutputSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockOutputSectionCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlReferenceBlock()
}

internal object SqlQueryBlockSecondaryTableElementCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCortegeBlock()
}

internal object SqlQueryBlockSecondaryTableElementCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockSecondaryTableElementCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.JoinCondition()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAliasBlock()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlSymbol()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAS()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElementEssence()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElementEssence()
}

internal object SqlQueryBlockSelectElementCompanionPatternsClosure6 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns1Closure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns1Closure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns1Closure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns1Closure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns1Closure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSeparatedPrefix()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SqlQueryBlockSelectSectionCompanionPatterns2Closure6 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SqlQueryBlockSetSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockSetSectionCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetAssignment()
}

internal object SqlQueryBlockValuesSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock()
}

internal object SqlQueryBlockWhereSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.PredicateElement()
}

internal object SqlQueryBlockWhereSectionCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlQueryBlockWithSectionCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.CTE()
}

internal object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SqlQueryBlockWordAndListSectionCompanionCommonPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SqlRoutineBlockCompanionPClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlDefinitionsSubsectionBlock()
}

internal object SqlViewPrefixOptionsBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewPrefixOptionsBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewPrefixOptionsBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewPrefixOptionsBlockCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewPrefixOptionsBlockCompanionPatternsClosure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure2 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure3 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure4 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure5 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure6 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SqlViewSuffixOptionsBlockCompanionPatternsClosure7 : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}


/** Nodes that are only containers: their children are listed in their place. */
internal object SqlFormattingModelFunListChildrenClosure : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean = false
}

/** A string literal of one plain string token is a plain literal. */
internal object SqlFormattingModelFunHandleStringLiteralClosure : (IElementType) -> Boolean {
  override fun invoke(type: IElementType): Boolean = type === SqlTokens.SQL_STRING_TOKEN || type === SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN
}

/** Where a PostgreSQL routine's declarations start. */
internal object SqlPgRoutineBlockProduceNestedBlocksDClosure : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean =
    node.elementType === SqlCommonKeywords.SQL_DECLARE || node.elementType === SqlCompositeElementTypes.SQL_DECLARE_STATEMENT
}

/** Where a PostgreSQL routine's body starts (after its declarations). */
internal object SqlPgRoutineBlockProduceNestedBlocksBClosure : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean =
    node.elementType === SqlCommonKeywords.SQL_BEGIN || node.elementType === SqlCompositeElementTypes.SQL_BLOCK_STATEMENT
}

internal object SqlCaseExpressionBlockConfigureFormattingAttributesInlinedFilterIsInstanceClosure : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlCaseExpressionBlock.CaseElement
}

internal object SqlCaseExpressionBlockConfigureFormattingAttributesInlinedFilterIsInstanceClosure3 : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlCaseExpressionBlock.CaseElement
}

internal object SqlCaseExpressionBlockConfigureFormattingAttributesInlinedFilterIsInstanceClosure2 : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlKeyword
}

internal object SqlCaseExpressionBlockConfigureFormattingAttributesInlinedFilterIsInstanceClosure4 : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlKeyword
}

/** The blocks in a case element. */
internal object SqlCaseExpressionBlockConfigureFormattingAttributesClosure2 : (SqlCaseExpressionBlock.CaseElement) -> Sequence<SqlBlock> {
  override fun invoke(e: SqlCaseExpressionBlock.CaseElement): Sequence<SqlBlock> {
    e.grow()
    return e.nestedBlocks.asSequence()
  }
}

internal object SqlCaseExpressionBlockConfigureFormattingAttributesClosure6 : (SqlCaseExpressionBlock.CaseElement) -> Sequence<SqlBlock> {
  override fun invoke(e: SqlCaseExpressionBlock.CaseElement): Sequence<SqlBlock> = SqlCaseExpressionBlockConfigureFormattingAttributesClosure2(e)
}

/** THEN: the keyword that may go on a line of its own. */
internal object SqlCaseExpressionBlockConfigureFormattingAttributesClosure3 : (SqlKeyword) -> Boolean {
  override fun invoke(k: SqlKeyword): Boolean = k.elementType === SqlCommonKeywords.SQL_THEN
}

/** The keywords aligned in a column: THEN, and ELSE when it aligns with THEN. */
internal class SqlCaseExpressionBlockConfigureFormattingAttributesClosure7(private val options: SqlCodeStyleSettings) : (SqlKeyword) -> Boolean {
  override fun invoke(k: SqlKeyword): Boolean =
    k.elementType === SqlCommonKeywords.SQL_THEN || options.EXPR_CASE_ELSE_ALIGN_THEN && k.elementType === SqlCommonKeywords.SQL_ELSE
}

/** A function as the platform's condition. */
internal class SqlQueryBlockSamComIntellijOpenapiUtilConditionClosure0<T>(private val f: (T) -> Boolean) : Condition<T> {
  override fun value(t: T): Boolean = f(t)
}

/** A line comment that takes the elements' alignment: one not aligned yet. */
internal object SqlQueryBlockWordAndListSectionConfigureFormattingAttributesClosure9 : (SqlLineCommentBlock) -> Boolean {
  override fun invoke(c: SqlLineCommentBlock): Boolean = c.myAlign == null
}

/** A line comment that ends a line of code (not one on a line of its own). */
internal object SqlQueryBlockWordAndListSectionConfigureFormattingAttributesClosure11 : Condition<SqlLineCommentBlock> {
  override fun value(c: SqlLineCommentBlock): Boolean {
    val prev = c.blockNode.treePrev ?: return false
    return !(prev.elementType === com.intellij.psi.TokenType.WHITE_SPACE && prev.textContains('\n'))
  }
}

/** A table element's nodes: AS expressions are opened (the alias and AS become blocks of the element). */
internal object SqlQueryBlockSecondaryTableElementAdjustNestedNodesClosure : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean = node.elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION
}

/** A word of a join (LEFT, OUTER, JOIN...). */
internal object SqlQueryBlockPrimaryTableElementProduceNestedBlocksJoinClosure : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean = node.elementType in SqlQueryBlock.tableJoinWords
}

/** The blocks that keep their usual spacing in a one-line section: punctuation. */
internal object SqlQueryBlockOneLineSectionDecideSpacingClosure : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlSymbol
}

internal object SqlQueryBlockFromSectionConfigureFormattingAttributesClosure : (SqlQueryBlock.PrimaryTableElement) -> Iterable<SqlBlock> {
  override fun invoke(e: SqlQueryBlock.PrimaryTableElement): Iterable<SqlBlock> = e.nestedBlocks
}

internal object SqlQueryBlockFromSectionConfigureFormattingAttributesClosure2 : (SqlQueryBlock.SecondaryTableElement) -> Iterable<SqlBlock> {
  override fun invoke(e: SqlQueryBlock.SecondaryTableElement): Iterable<SqlBlock> = e.nestedBlocks
}

/** RETURNING ... INTO. */
internal object SqlQueryBlockCompanionCommonPatternsClosure17 : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean = node.hasChildNode(SqlCommonKeywords.SQL_INTO)
}

/** OUTPUT (the returning clause of Transact-SQL). */
internal object SqlQueryBlockCompanionCommonPatternsClosure19 : (ASTNode) -> Boolean {
  override fun invoke(node: ASTNode): Boolean = node.firstLeaf().text.equals("OUTPUT", ignoreCase = true)
}
