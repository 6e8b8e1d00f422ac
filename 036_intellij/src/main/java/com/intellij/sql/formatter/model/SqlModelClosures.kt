/*
 * Supplies the small function objects that the formatting model's patterns and filters are built
 * from. Factories each return a new block of one fixed class, so several grammar parts can share a
 * block class. Node and element-type predicates choose which nodes match or are opened. Block
 * predicates and accessors choose which blocks wrap or align, and where a case element's nested
 * blocks come from. Only ColumnAlignedKeyword and FunctionCondition hold state: one the code-style
 * settings it reads on every call, the other the function it forwards to.
 */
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

internal object CassandraOptionsWith : () -> SqlBlock {
  /**
   * Each call makes a fresh block: a leaf block stores its parent, context and node when set up,
   * so handing one instance to two places would overwrite the first one's setup.
   */
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object CassandraOptionsClause : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlUnsortedClauseBlock()
}

internal object CassandraOptionsAnd : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object CaseExpressionCase : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object CaseExpressionWhenThen : () -> SqlBlock {
  /**
   * The WHEN...THEN part and the ELSE part both become CaseElement, so WrappedCaseElement and
   * AlignedCaseElement select them alike.
   */
  override fun invoke(): SqlBlock = SqlCaseExpressionBlock.CaseElement()
}

internal object CaseExpressionElse : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCaseExpressionBlock.CaseElement()
}

internal object CaseExpressionEnd : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object CaseStatementHead : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object CaseStatementWhenThen : () -> SqlBlock {
  /**
   * A CASE statement's branches become fork sections, not CaseElement, so the case-element filters
   * below do not match them.
   */
  override fun invoke(): SqlBlock = SqlForkSectionBlock()
}

internal object CaseStatementElse : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlForkSectionBlock()
}

internal object CaseStatementEnd : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object DeclareGroupStatement : () -> SqlBlock {
  /**
   * A grouped DECLARE statement yields one declaration entry block per call.
   */
  override fun invoke(): SqlBlock = SqlDeclareStatementEntryBlock()
}

internal object ExplainPlanHead : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ExplainPlanQuery : () -> SqlBlock {
  /**
   * The query inside EXPLAIN PLAN gets a full query block, unlike the head and the rest, which are
   * phrases.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock()
}

internal object ExplainPlanRest : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object NullabilityNotNull : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object CteName : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAliasBlock()
}

internal object CteAs : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAS()
}

internal object CteBody : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCortegeBlock()
}

internal object QueryIntoSection : () -> SqlBlock {
  /**
   * INTO, INSERT and INSERT INTO all yield InsertSection, so they are laid out the same way.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object QueryWhereSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.WhereSection()
}

internal object QueryStartWithSection : () -> SqlBlock {
  /**
   * START WITH is given the WHERE section's class, so it is formatted as a condition section.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.WhereSection()
}

internal object QueryGroupOrderSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.GroupOrderSection()
}

internal object QueryOffsetLimitSection : () -> SqlBlock {
  /**
   * OFFSET/LIMIT and a LIMIT clause share LimitSection.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.LimitSection()
}

internal object QueryUnionSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UnionSection()
}

internal object QueryOptionSection : () -> SqlBlock {
  /**
   * OPTION and FLATTEN sections both get UnknownSection.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.UnknownSection()
}

internal object QueryLimitClauseSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.LimitSection()
}

internal object QueryReturningIntoSection : () -> SqlBlock {
  /**
   * RETURNING ... INTO and plain RETURNING both become ReturningSection; ReturningIntoCondition
   * below tells the two apart on the node.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.ReturningSection()
}

internal object QueryOnSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.OnSection()
}

internal object QueryOutputSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.OutputSection()
}

internal object QueryReturningSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.ReturningSection()
}

internal object QueryFlattenSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UnknownSection()
}

internal object QueryUpdateSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.UpdateSection()
}

internal object QueryDeleteSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.DeleteSection()
}

internal object QuerySetSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object QueryValuesSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.ValuesSection()
}

internal object QueryWithSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.WithSection()
}

internal object QuerySelectSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSection()
}

internal object QueryFromSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.FromSection()
}

internal object QueryInsertSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object QueryInsertIntoSection : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.InsertSection()
}

internal object QueryPerformSection : () -> SqlBlock {
  /**
   * PERFORM is given the SELECT section's class.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSection()
}

internal object FromSectionTable : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.PrimaryTableElement()
}

internal object GroupOrderExpression : () -> SqlBlock {
  /**
   * A GROUP BY or ORDER BY item uses the same element class as a WHERE condition.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.PredicateElement()
}

internal object InsertSectionTable : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlReferenceBlock()
}

internal object InsertSectionColumns : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock()
}

internal object InsertSectionHint : () -> SqlBlock {
  /**
   * A hint becomes a plain leaf: its text is never split, and it is one row unless it holds a line
   * break.
   */
  override fun invoke(): SqlBlock = SqlLeafBlock()
}

internal object OnSectionConflict : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object OnSectionDoUpdate : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object OnSectionUpdate : () -> SqlBlock {
  /**
   * Both the UPDATE and the SET of an ON clause become a SET section.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object OnSectionSet : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetSection()
}

internal object OnSectionSetClause : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlUnsortedBlock()
}

internal object OutputSectionPrefix : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object OutputSectionColumn : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlReferenceBlock()
}

internal object JoinedTableParenthesized : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlCortegeBlock()
}

internal object JoinedTableDelimitedName : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object JoinedTableCondition : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.JoinCondition()
}

internal object SelectElementName : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAliasBlock()
}

internal object SelectElementEq : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlSymbol()
}

internal object SelectElementAs : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlAS()
}

internal object SelectElementColumn : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElementEssence()
}

internal object SelectElementShortColumn : () -> SqlBlock {
  /**
   * The short and full column forms of a select element share one essence class.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElementEssence()
}

internal object SelectElementComma : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SelectSectionComment : () -> SqlBlock {
  /**
   * The comment becomes a line comment block, whose requiresFollowingBreak is always true, so a
   * line break always follows it.
   */
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object SelectSectionPrefix : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SelectSectionAsExpression : () -> SqlBlock {
  /**
   * Select items with or without AS both become SelectElement.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SelectSectionExpression : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SelectSectionComma : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SelectOptionsSectionComment : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object SelectOptionsSectionSelect : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object SelectOptionsSectionOption : () -> SqlBlock {
  /**
   * A select option becomes a separated prefix, not a keyword like the SELECT word itself.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectSeparatedPrefix()
}

internal object SelectOptionsSectionAsExpression : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SelectOptionsSectionExpression : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SelectElement()
}

internal object SelectOptionsSectionComma : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object SetSectionPrefix : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object SetSectionAssignment : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.SetAssignment()
}

internal object ValuesSectionRow : () -> SqlBlock {
  /**
   * A VALUES row is laid out like the parenthesized column list of an INSERT.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.SqlCortegeLikeParenthesizedListBlock()
}

internal object WhereSectionCondition : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlQueryBlock.PredicateElement()
}

internal object WhereSectionAndOr : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object WithSectionQuery : () -> SqlBlock {
  /**
   * Each query of a WITH section becomes a CTE block.
   */
  override fun invoke(): SqlBlock = SqlQueryBlock.CTE()
}

internal object WordListComment : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlLineCommentBlock()
}

internal object WordListByWithPrefix : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object WordListKeywordPrefix : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlKeyword()
}

internal object WordListComma : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlComma()
}

internal object RoutineDefinitions : () -> SqlBlock {
  /**
   * A routine's definitions become one definitions subsection block.
   */
  override fun invoke(): SqlBlock = SqlDefinitionsSubsectionBlock()
}

internal object ViewTablespaceOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewPercentOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewStorageOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewUsingIndexOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewRefreshOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewConstraintDefinition : () -> SqlBlock {
  /**
   * Every view option and constraint factory here yields a phrase block, so the options differ
   * only in what the patterns match.
   */
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewWithCheckOption : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewWithReadOnly : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewWithClauses : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewCassandraOptions : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewWithData : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}

internal object ViewTrailingConstraint : () -> SqlBlock {
  override fun invoke(): SqlBlock = SqlPhraseBlock()
}


/** Nodes that are only containers: their children are listed in their place. */
internal object NoChildFilter : (ASTNode) -> Boolean {
  /**
   * Rejects every node, whatever its type, so no node passes this filter.
   */
  override fun invoke(node: ASTNode): Boolean = false
}

/** A string literal of one plain string token is a plain literal. */
internal object StringTokenType : (IElementType) -> Boolean {
  /**
   * Compares by identity with exactly two token types; any other string token type gives false.
   */
  override fun invoke(type: IElementType): Boolean = type === SqlTokens.SQL_STRING_TOKEN || type === SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN
}

/** Where a PostgreSQL routine's declarations start. */
internal object DeclareNode : (ASTNode) -> Boolean {
  /**
   * Matches either the bare DECLARE keyword or a whole declare statement node, so the start is
   * found in both shapes.
   */
  override fun invoke(node: ASTNode): Boolean =
    node.elementType === SqlCommonKeywords.SQL_DECLARE || node.elementType === SqlCompositeElementTypes.SQL_DECLARE_STATEMENT
}

/** Where a PostgreSQL routine's body starts (after its declarations). */
internal object BeginNode : (ASTNode) -> Boolean {
  /**
   * As DeclareNode: either the BEGIN keyword or a block statement node.
   */
  override fun invoke(node: ASTNode): Boolean =
    node.elementType === SqlCommonKeywords.SQL_BEGIN || node.elementType === SqlCompositeElementTypes.SQL_BLOCK_STATEMENT
}

internal object WrappedCaseElement : (SqlBlock) -> Boolean {
  /**
   * Accepts any CaseElement, whichever factory made it; AlignedCaseElement applies the same test.
   */
  override fun invoke(b: SqlBlock): Boolean = b is SqlCaseExpressionBlock.CaseElement
}

internal object AlignedCaseElement : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlCaseExpressionBlock.CaseElement
}

internal object WrappedKeyword : (SqlBlock) -> Boolean {
  /**
   * SqlAS passes, as a subclass of SqlKeyword; symbols and commas do not.
   */
  override fun invoke(b: SqlBlock): Boolean = b is SqlKeyword
}

internal object AlignedKeyword : (SqlBlock) -> Boolean {
  override fun invoke(b: SqlBlock): Boolean = b is SqlKeyword
}

/** The blocks in a case element. */
internal object WrappedCaseElementBlocks : (SqlCaseExpressionBlock.CaseElement) -> Sequence<SqlBlock> {
  override fun invoke(e: SqlCaseExpressionBlock.CaseElement): Sequence<SqlBlock> {
    // grow runs before nestedBlocks is read, so the sequence is taken after the element has grown
    // its blocks.
    e.grow()
    return e.nestedBlocks.asSequence()
  }
}

internal object AlignedCaseElementBlocks : (SqlCaseExpressionBlock.CaseElement) -> Sequence<SqlBlock> {
  /**
   * Delegates, so this accessor also calls grow first.
   */
  override fun invoke(e: SqlCaseExpressionBlock.CaseElement): Sequence<SqlBlock> = WrappedCaseElementBlocks(e)
}

/** THEN: the keyword that may go on a line of its own. */
internal object ThenKeyword : (SqlKeyword) -> Boolean {
  /**
   * Only SQL_THEN matches, by identity; WHEN, ELSE and END give false.
   */
  override fun invoke(k: SqlKeyword): Boolean = k.elementType === SqlCommonKeywords.SQL_THEN
}

/** The keywords aligned in a column: THEN, and ELSE when it aligns with THEN. */
internal class ColumnAlignedKeyword(private val options: SqlCodeStyleSettings) : (SqlKeyword) -> Boolean {
  /**
   * && binds tighter than ||, so THEN always passes, and ELSE passes only while
   * EXPR_CASE_ELSE_ALIGN_THEN is set; the option is read on each call, not fixed at construction.
   */
  override fun invoke(k: SqlKeyword): Boolean =
    k.elementType === SqlCommonKeywords.SQL_THEN || options.EXPR_CASE_ELSE_ALIGN_THEN && k.elementType === SqlCommonKeywords.SQL_ELSE
}

/** A function as the platform's condition. */
internal class FunctionCondition<T>(private val f: (T) -> Boolean) : Condition<T> {
  /**
   * Forwards each value call to the wrapped function unchanged, so a Kotlin predicate can go where
   * a Condition is required.
   */
  override fun value(t: T): Boolean = f(t)
}

/** A line comment that takes the elements' alignment: one not aligned yet. */
internal object UnalignedLineComment : (SqlLineCommentBlock) -> Boolean {
  /**
   * A comment is taken only while myAlign is still null; once an alignment is set, later checks
   * skip it.
   */
  override fun invoke(c: SqlLineCommentBlock): Boolean = c.myAlign == null
}

/** A line comment that ends a line of code (not one on a line of its own). */
internal object TrailingLineComment : Condition<SqlLineCommentBlock> {
  override fun value(c: SqlLineCommentBlock): Boolean {
    // A comment with no previous sibling in the tree is treated as not trailing.
    val prev = c.blockNode.treePrev ?: return false
    // Whitespace holding a newline before the comment means it starts its own line, so false. For
    // `a, -- x` the previous node is a plain space and the result is true; any previous node that
    // is not whitespace also gives true.
    return !(prev.elementType === com.intellij.psi.TokenType.WHITE_SPACE && prev.textContains('\n'))
  }
}

/** A table element's nodes: AS expressions are opened (the alias and AS become blocks of the element). */
internal object AsExpressionNode : (ASTNode) -> Boolean {
  /**
   * Only AS expression nodes match; other table element children are kept as they are.
   */
  override fun invoke(node: ASTNode): Boolean = node.elementType === SqlCompositeElementTypes.SQL_AS_EXPRESSION
}

/** A word of a join (LEFT, OUTER, JOIN...). */
internal object JoinWordNode : (ASTNode) -> Boolean {
  /**
   * Membership is tested in SqlQueryBlock.tableJoinWords, so each join word is matched on its own.
   */
  override fun invoke(node: ASTNode): Boolean = node.elementType in SqlQueryBlock.tableJoinWords
}

/** The blocks that keep their usual spacing in a one-line section: punctuation. */
internal object SymbolBlock : (SqlBlock) -> Boolean {
  /**
   * SqlComma passes, being a subclass of SqlSymbol.
   */
  override fun invoke(b: SqlBlock): Boolean = b is SqlSymbol
}

internal object PrimaryTableNestedBlocks : (SqlQueryBlock.PrimaryTableElement) -> Iterable<SqlBlock> {
  /**
   * Returns the element's nested blocks as they stand; unlike the case element accessor, it does
   * not call grow.
   */
  override fun invoke(e: SqlQueryBlock.PrimaryTableElement): Iterable<SqlBlock> = e.nestedBlocks
}

internal object JoinedTableNestedBlocks : (SqlQueryBlock.SecondaryTableElement) -> Iterable<SqlBlock> {
  override fun invoke(e: SqlQueryBlock.SecondaryTableElement): Iterable<SqlBlock> = e.nestedBlocks
}

/** RETURNING ... INTO. */
internal object ReturningIntoCondition : (ASTNode) -> Boolean {
  /**
   * True when hasChildNode finds an SQL_INTO under the node; a RETURNING clause without INTO gives
   * false.
   */
  override fun invoke(node: ASTNode): Boolean = node.hasChildNode(SqlCommonKeywords.SQL_INTO)
}

/** OUTPUT (the returning clause of Transact-SQL). */
internal object OutputClauseCondition : (ASTNode) -> Boolean {
  /**
   * Tests only the text of the node's first leaf, ignoring case: OUTPUT, output and Output match,
   * while OUTPUTS does not.
   */
  override fun invoke(node: ASTNode): Boolean = node.firstLeaf().text.equals("OUTPUT", ignoreCase = true)
}
