/*
 * Builds and lays out the block tree for a PostgreSQL-style routine definition.
 * produceNestedBlocks splits the child nodes into leading comments, a header, an optional
 * declarations section and the rest. makeBlock picks block kinds and uses bodyPassed and any
 * existing BODY block to tell clauses before the body from clauses after it.
 * configureFormattingAttributes then walks the finished blocks in order. One always-wrap is shared
 * by the main parts, and chop-down wraps are derived from it for option groups. Spacing rules
 * cover the parameter list, clauses and the closing quote.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.indexOf
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlPgRoutineBlock : SqlNodeBlock() {
  /**
   * Set while configuring; AS/IS blocks read it, so only a returns block earlier in the list
   * affects them.
   */
  private var largeReturn = false
  /**
   * Passed to each language clause block when it is created, so that block sees whatever state
   * countRole has reached by then.
   */
  private var bodyPassed = false

  override fun whetherToFlatten(node: ASTNode): Boolean {
    return SqlImplUtil.isBodyLazyBlock(node.psi)
  }

  override fun produceNestedBlocks(nodes: List<ASTNode>) {
    val n = nodes.size
    var significantIndex = 0
    // leading comments are grouped into a block of their own
    if (COMMENT_TYPES.contains(nodes.firstOrNull()?.elementType)) {
      var j = 1
      // Skips further comments and whitespace after the first comment. For example, [comment,
      // space, comment, CREATE] gives significantIndex 3, and the comments block takes nodes 0..2.
      while (j < n && COMMENT_AND_SPACES_TYPES.contains(nodes[j].elementType)) j++
      significantIndex = j

      nestedBlocks.add(SqlCommentsFlowBlock().withSetup(this, nodes.subList(0, significantIndex)))
    }

    // Nodes from significantIndex up to DECLARE use the normal path, DECLARE up to BEGIN form one
    // section, and BEGIN onward use the normal path again. For example, with DECLARE at 6, BEGIN
    // at 9 and n=12, the section holds 6..8.
    val d1 = nodes.indexOf(significantIndex, predicate = DeclareNode)
    if (d1 > 0) {
      val b1 = nodes.indexOf(d1, till = n, predicate = BeginNode)

      super.produceNestedBlocks(nodes.subList(significantIndex, d1))
      // No section is added when nothing lies between DECLARE and BEGIN.
      if (d1 < b1) nestedBlocks.add(SqlRoutineDeclarationsSectionBlock().withSetup(this, nodes.subList(d1, b1)))
      if (b1 < n) super.produceNestedBlocks(nodes.subList(b1, n))
    }
    else {
      super.produceNestedBlocks(nodes.subList(significantIndex, n))
    }
  }

  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_PARAMETER_LIST -> SqlParenthesizedParametersBlock().withSetup(this, node).withRole(BlockRole.AMENDMENT)
      SqlCompositeElementTypes.SQL_RETURNS_CLAUSE -> SqlReturnBlock().withSetup(this, node)
      SqlCompositeElementTypes.SQL_LANGUAGE_CLAUSE -> SqlLanguageClauseBlock(bodyPassed).withSetup(this, node)
      // Only blocks made so far are searched: a clause is a prefix clause until a BODY block
      // exists, and a postfix clause after that.
      SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE, SqlCompositeElementTypes.SQL_COMMENT_CLAUSE, SqlCompositeElementTypes.SQL_CLAUSE ->
        if (nestedBlocks.find(BlockRole.BODY) != null) SqlPostfixClauseBlock().withSetup(this, node)
        else SqlPrefixClauseBlock().withSetup(this, node)
      SqlCompositeElementTypes.SQL_STRING_LITERAL -> if (hasInjection(node)) PgRoutineBodyHostBlock().withSetup(this, node) else super.makeBlock(node)
      else -> super.makeBlock(node)
    }
  }

  override fun determineRole(node: ASTNode): BlockRole {
    val type: IElementType = node.elementType
    return when {
      type == SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE -> BlockRole.ALIAS1
      type == SqlCompositeElementTypes.SQL_BLOCK_STATEMENT -> BlockRole.BODY // BEGIN ... END
      type == SqlCompositeElementTypes.SQL_STRING_LITERAL -> BlockRole.BODY // string body
      node is SqlStatement -> BlockRole.BODY
      else -> super.determineRole(node)
    }
  }

  override fun countRole(role: BlockRole) {
    super.countRole(role)
    // Only BODY flips the flag, and nothing resets it.
    if (role === BlockRole.BODY) bodyPassed = true
  }

  override fun configureFormattingAttributes() {
    val s = context.sql

    val mainWrap = makeWrap(WrapType.ALWAYS)
    var prefixOptionsWrap: Wrap? = null
    var postfixOptionsWrap: Wrap? = null

    var wasLQuote = false
    for (b in nestedBlocks) {
      val t = b.primaryElementType()
      when {
        b.role === BlockRole.BODY -> {
          // After an opening quote, the body wraps only if ROUTINE_PG_L_QUOTE_WRAP_AFTER is set;
          // without a quote it always wraps.
          b.myWrap = if (if (wasLQuote) s.ROUTINE_PG_L_QUOTE_WRAP_AFTER else true) mainWrap else null
          b.myIndent = NONE_INDENT
        }
        b is SqlRoutineDeclarationsSectionBlock -> {
          b.myWrap = mainWrap
          b.myIndent = NORMAL_INDENT
        }
        b is SqlReturnBlock -> {
          largeReturn = b.shape === BlockShape.DECIDED_TO_MULTI_ROWS
          b.myWrap = if (largeReturn) mainWrap else null
          b.myIndent = NORMAL_INDENT
        }
        b is SqlPrefixClauseBlock -> {
          // The first prefix clause takes mainWrap; later ones share a chop-down wrap tied to it.
          // For clauses A, B, C: A gets mainWrap, while B and C get prefixOptionsWrap.
          if (prefixOptionsWrap == null) {
            b.myWrap = mainWrap
            prefixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
          }
          else {
            b.myWrap = prefixOptionsWrap
          }
          b.myIndent = NORMAL_INDENT
        }
        b is SqlPostfixClauseBlock -> {
          // Same scheme as prefix clauses, but with its own shared wrap.
          if (postfixOptionsWrap == null) {
            b.myWrap = mainWrap
            postfixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
          }
          else {
            b.myWrap = postfixOptionsWrap
          }
          b.myIndent = NORMAL_INDENT
        }
        b is SqlLanguageClauseBlock -> {
          // A postfix language clause is left untouched here.
          if (!b.isPostfix) b.myWrap = mainWrap
        }
        t === SqlTokens.SQL_CREATE -> {
          b.myIndent = NONE_INDENT
        }
        t === SqlTokens.SQL_AS || t === SqlTokens.SQL_IS-> {
          // Wraps when the setting asks for it or when the returns block spans multiple rows.
          b.myWrap = if (s.ROUTINE_AS_WRAP || largeReturn) mainWrap else null
          b.myIndent = NONE_INDENT
        }
        t === SqlTokens.SQL_CUSTOM_LQUOTE -> {
          b.myWrap = if (s.ROUTINE_PG_L_QUOTE_WRAP_BEFORE) mainWrap else null
          b.myIndent = NONE_INDENT
          wasLQuote = true
        }
        t === SqlTokens.SQL_CUSTOM_RQUOTE -> {
          b.myWrap = if (s.ROUTINE_PG_R_QUOTE_WRAP_BEFORE) mainWrap else null
          b.myIndent = NONE_INDENT
        }
        t === SqlTokens.SQL_LANGUAGE -> {
          // This stays null unless a postfix clause was seen earlier in the loop.
          b.myWrap = postfixOptionsWrap
        }
      }
    }

    configureAttributesForPostfixOptions(nestedBlocks)
  }

  override fun userRequiresExpand(): Boolean = true

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val t1 = block1.primaryElementType()
    val t2 = block2.primaryElementType()
    return when {
      block2 is SqlParenthesizedParametersBlock -> when (context.sql.ROUTINE_ARG_OPENING) {
        // Setting 1 adds a space if method-parenthesis spacing is on or the list has no opening
        // block; 2–4 always put a space; other values use safe spacing.
        1 -> context.makeSpace(context.com.SPACE_BEFORE_METHOD_PARENTHESES || block2.openingBlock == null, false)
        2, 3, 4 -> context.makeSpace()
        else -> context.makeSafeSpacing()
      }
      t2 === SqlCompositeElementTypes.SQL_CLAUSE || t2 === SqlTokens.SQL_LANGUAGE -> context.makeAutoSpacing(true)
      // After the closing quote, a semicolon sticks to it, otherwise a break is made if
      // ROUTINE_PG_R_QUOTE_WRAP_AFTER is set, else a space.
      t1 === SqlTokens.SQL_CUSTOM_RQUOTE -> when {
        t2 == SqlCommonTokens.SQL_SEMICOLON -> context.makeNoSpace()
        context.sql.ROUTINE_PG_R_QUOTE_WRAP_AFTER -> context.makeBreak()
        else -> context.makeSpace()
      }
      else -> super.decideSpacing(block1, block2)
    }
  }
}
