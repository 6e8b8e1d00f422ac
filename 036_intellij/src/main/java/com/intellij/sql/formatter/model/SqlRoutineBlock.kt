/*
 * Builds the formatting block for a SQL routine node whose children include parameter lists,
 * returns clauses, declare sections and block statements. Child nodes are grouped into nested
 * blocks by the flow patterns in the companion list. makeBlock makes each option clause a prefix
 * or postfix block, depending on whether a BODY block already exists.
 * configureFormattingAttributes then gives each nested block its wrap and indent, and
 * decideSpacing sets the space before the parameter list and before option clauses.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlTokens

class SqlRoutineBlock : SqlNodeBlock() {
  override fun flowPatterns() = patterns

  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE, SqlCompositeElementTypes.SQL_COMMENT_CLAUSE, SqlCompositeElementTypes.SQL_CLAUSE, SqlCompositeElementTypes.SQL_LANGUAGE_CLAUSE -> {
        // A clause becomes a postfix block only if a BODY block is already in nestedBlocks when
        // this node is made, so clauses made before the body stay prefix blocks.
        if (nestedBlocks.find(BlockRole.BODY) != null) SqlPostfixClauseBlock().apply { setup(this@SqlRoutineBlock, node.textRange, listChildren(node)) }
        else SqlPrefixClauseBlock().apply { setup(this@SqlRoutineBlock, node) }
      }
      else -> super.makeBlock(node)
    }
  }

  override fun configureFormattingAttributes() {
    // This single ALWAYS wrap is shared by all main parts, so each of them starts a new line.
    val mainWrap = makeWrap(WrapType.ALWAYS)
    var prefixOptionsWrap: Wrap? = null
    var postfixOptionsWrap: Wrap? = null

    for (b in nestedBlocks) {
      when {
        b is SqlDeclarationSectionBlock -> {
          b.setAttributes(mainWrap, NONE_INDENT)
        }
        b is SqlDefinitionsSubsectionBlock -> {
          b.setAttributes(mainWrap, NORMAL_INDENT)
        }
        b is SqlBlockStatementBlock || b is SqlQueryBlock -> {
          b.setAttributes(mainWrap, NONE_INDENT)
        }
        b is SqlReturnBlock -> {
          // A returns block wraps only when its shape is DECIDED_TO_MULTI_ROWS; otherwise only its
          // indent is set.
          b.setAttributes(if (b.shape == BlockShape.DECIDED_TO_MULTI_ROWS) mainWrap else null, NORMAL_INDENT)
        }
        b is SqlKeyword -> when (b.elementType) {
          SqlTokens.SQL_CREATE, SqlTokens.SQL_ALTER -> b.setAttributes(mainWrap, NONE_INDENT)
          SqlTokens.SQL_AS -> b.setAttributes(indent = NONE_INDENT)
          else -> {
          }
        }
        b is SqlPrefixClauseBlock -> {
          // The first prefix clause takes mainWrap. Every later one shares a CHOP_DOWN_IF_LONG
          // wrap built from mainWrap, so with three prefix clauses the first always wraps and the
          // other two wrap together only when the line is too long.
          if (prefixOptionsWrap == null) {
            b.setAttributes(mainWrap)
            prefixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
          }
          else {
            b.setAttributes(prefixOptionsWrap)
          }
        }
        b is SqlPostfixClauseBlock -> {
          // Postfix clauses follow the same first-versus-rest rule, using a wrap of their own.
          if (postfixOptionsWrap == null) {
            b.setAttributes(mainWrap)
            postfixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
          }
          else {
            b.setAttributes(postfixOptionsWrap)
          }
        }
        b is SqlLanguageClauseBlock || b is SqlUnsortedClauseBlock || b is SqlUnsortedBlock -> {
          b.setAttributes(mainWrap)
        }
      }
    }
  }

  /**
   * Expansion is always requested for routine blocks, whatever the code shape.
   */
  override fun userRequiresExpand(): Boolean = true

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    return when {
      block2 is SqlParenthesizedParametersBlock -> {
        // With value 1, a space is added only if SPACE_BEFORE_METHOD_PARENTHESES is set or the
        // parameter block has no opening block. Values 2 to 4 get context.makeSpace(), and any
        // other value falls back to safe spacing.
        when (context.sql.ROUTINE_ARG_OPENING) {
          1 -> context.makeSpace(context.com.SPACE_BEFORE_METHOD_PARENTHESES || block2.openingBlock == null, false)
          2, 3, 4 -> context.makeSpace()
          else -> context.makeSafeSpacing()
        }
      }
      block2 is SqlPrefixClauseBlock -> context.makeAutoSpacing(true)
      block2 is SqlPostfixClauseBlock -> context.makeAutoSpacing(true)
      else -> super.decideSpacing(block1, block2)
    }
  }

  companion object {
    /**
     * This list is mutable because the init block below appends further patterns after these fixed
     * ones.
     */
    val patterns: MutableList<FlowPattern> = mutableListOf<FlowPattern>(
      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_PARAMETER_LIST), BlockRole.NOTHING, ::SqlParenthesizedParametersBlock),

      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_RETURNS_CLAUSE), BlockRole.NOTHING, ::SqlReturnBlock),

      RowPattern(null, null, listOf(matchType(SqlTokens.SQL_RETURN), matchType(SqlTokens.SQL_SELF)), BlockRole.NOTHING, ::SqlReturnBlock),

      SingletonPattern(matchType(SqlCompositeElementTypes.SQL_LANGUAGE_CLAUSE), BlockRole.NOTHING, ::SqlLanguageClauseBlock),

      SingletonExpandPattern(matchType(SqlCompositeElementTypes.SQL_DECLARE_STATEMENT), BlockRole.NOTHING, ::SqlDeclarationSectionBlock),

      followedBy(matchType(SqlTokens.SQL_DECLARE),
                 ElementTypeSetContinuePattern(setOf<IElementType>(SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION, SqlCommonTokens.SQL_SEMICOLON),
                                               ::SqlDeclarationSectionBlock)),

      SingletonPattern(matchType(SqlCompositeElementTypes.SQL_BLOCK_STATEMENT), BlockRole.NOTHING, ::SqlBlockStatementBlock)
    )

    init {
      // Each definition type adds one pattern that starts at that type and keeps taking definition
      // and delimiter nodes into a RoutineDefinitions block.
      for (dt in SqlDeclarationDefinitions.DEFINITION_TYPES) {
        val p = followedBy(matchType(dt),
                           ElementTypeSetContinuePattern(SqlDeclarationDefinitions.DEFINITION_AND_DELIMITER_TYPES,
                                                         RoutineDefinitions))
        patterns += p
      }
    }
  }
}
