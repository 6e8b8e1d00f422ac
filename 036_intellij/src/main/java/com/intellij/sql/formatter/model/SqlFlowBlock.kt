/*
 * Holds an ordered list of nested SqlBlocks and decides whether they fit on one row or must break
 * into several rows, then hands shared wrap, indent and alignment objects to the children by their
 * role. Children are attached through addNestedBlock after setup has given the block its parent.
 * analyze works bottom-up: it calls grow, analyzes nested flow and injection-host blocks, then
 * computes minLength and shape. refine then works top-down, and each of the two runs at most once
 * per block. getSpacing answers the formatter's question of what goes between two adjacent
 * children, using the roles and wraps these steps set.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapImpl
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.TokenType
import com.intellij.sql.formatter.SqlSpacing
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.NotNullList

sealed class SqlFlowBlock : SqlBlock(null) {

  /**
   * Assigned only through setup; transitiveWrap and makeWrap read it, so reading it before setup
   * throws Kotlin's uninitialized-property exception.
   */
  override lateinit var parent: SqlBlock
    protected set

  /**
   * Children in insertion order; index 0 is the first child, which defaultChildIndent and
   * getChildAttributes treat as unindented.
   */
  override val nestedBlocks: MutableList<SqlBlock> = NotNullList()

  /**
   * Estimated one-row length; when reformatting it is children count / 2 plus the children's
   * minLength, e.g. four children of 3, 5, 2 and 6 give 2 + 16 = 18.
   */
  override var minLength: Int = 0

  /**
   * These flags make analyze and refine idempotent, so getChildAttributes can call both on every
   * request.
   */
  private var analyzed = false
  private var refined = false

  internal fun setup(parent: SqlBlock) {
    assert(parent != this)
    this.parent = parent
  }

  protected open fun flowPatterns(): List<FlowPattern>? = null

  protected open fun flowToProduceCommentsFlowBlocks(): Boolean = true

  open fun determineRole(node: ASTNode): BlockRole = usualRole(node)

  /**
   * The block is already in nestedBlocks when the considerBlock and countRole hooks see it.
   */
  internal fun addNestedBlock(block: SqlBlock) {
    nestedBlocks.add(block)
    considerBlock(block)
    countRole(block.role)
  }

  protected open fun considerBlock(block: SqlBlock) {}

  internal open fun countRole(role: BlockRole) {}

  override fun analyze() {
    if (!analyzed) {
      assert(context != null) { "The context is not initialized yet for block ${this}" }
      // Children are analyzed before analyzeFlow so that their minLength and shape are settled
      // when this block sums them.
      grow()
      for (b in nestedBlocks) {
        if (b is SqlFlowBlock || b is SqlInjectionHostBlock) b.analyze()
      }
      analyzeFlow()
      analyzed = true
    }
  }

  protected open fun analyzeFlow() {
    analyseOriginalCodeStyle()

    // No children leaves shape and minLength untouched, and a single child passes its own values
    // straight up.
    when (nestedBlocks.size) {
      0 -> {}
      1 -> {
        val nestedBlock = nestedBlocks.first()
        minLength = nestedBlock.minLength
        shape = nestedBlock.shape
      }
      else -> {
        analyseOriginalCodeStyle()
        if (context.reformatting) {
          analyseFlowForReformatting()
        }
        else {
          analyseFlowForIndenting()
        }
        tuneNestedNodesAfterAnalysis()
      }
    }
  }

  private fun analyseFlowForReformatting() {
    // Runs only while the shape is NOT_DECIDED, so a shape already set is kept. The first matching
    // case wins: an expanding child forces multiple rows even when len is under
    // lengthThresholdMin. Between the two thresholds, any child with an existing role gives
    // DECIDE_LATER, and otherwise the shape stays NOT_DECIDED.
    if (shape == BlockShape.NOT_DECIDED) {
      var len = nestedBlocks.size / 2
      var broken = false
      var hasRoles = false
      for (b in nestedBlocks) {
        len += b.minLength
        // A leaf of MUST_FOLLOWED_BY_NL_TYPES breaks the block only when it is not the last child.
        broken = broken || b.shape.expanding || b is SqlLeafBlock && b.elementType in MUST_FOLLOWED_BY_NL_TYPES && !b.isLast
        hasRoles = hasRoles || b.role.exists
      }
      minLength = len
      shape = when {
        broken -> BlockShape.DECIDED_TO_MULTI_ROWS
        len > this.context.lengthThresholdMax -> BlockShape.DECIDED_TO_MULTI_ROWS
        userRequiresExpand() -> BlockShape.DECIDED_TO_MULTI_ROWS
        preserveUserLineBreaks() -> BlockShape.DECIDED_TO_MULTI_ROWS
        len <= this.context.lengthThresholdMin -> BlockShape.DECIDED_TO_ONE_ROW
        hasRoles -> BlockShape.DECIDE_LATER
        else -> BlockShape.NOT_DECIDED
      }
    }
  }

  private fun analyseFlowForIndenting() {
    // Indenting only reads the current text: any newline in the range means multiple rows, and
    // minLength becomes the raw text length.
    val broken = context.textContains(range, '\n')
    shape = if (broken) BlockShape.DECIDED_TO_MULTI_ROWS else BlockShape.DECIDED_TO_ONE_ROW
    minLength = range.length
  }

  protected open fun analyseOriginalCodeStyle() {}

  protected open fun preserveUserLineBreaks(): Boolean {
    // True only when the keep-line-breaks setting is on and the block's text already has a
    // newline.
    return context.klb && contains('\n')
  }

  protected open fun tuneNestedNodesAfterAnalysis() {}

  override fun refine() {
    if (context.disabled) return

    if (!refined) {
      refined = true
      // Comparing with >= relies on BlockShape's declaration order. Children are refined whether
      // or not this block configured its own attributes.
      if (shape >= BlockShape.DECIDE_LATER || context.justAdjust) {
        configureFormattingAttributes()
      }
      for (b in nestedBlocks) {
        b.refine()
      }
    }
  }

  protected open fun configureFormattingAttributes() {}

  fun distributeWrap(type: WrapType, role: BlockRole) {
    // All children with the role share one Wrap instance, so the formatter wraps them together.
    // wrapFirst is true only for CHOP_DOWN_IF_LONG and ALWAYS, and a null or NONE type clears the
    // matching children's wrap.
    val w = makeWrap(type, type == WrapType.CHOP_DOWN_IF_LONG || type == WrapType.ALWAYS)
    for (b in nestedBlocks.asSequence()) {
      if (b.role == role) {
        b.myWrap = w
      }
    }
  }

  fun distributeWrapIndent(type: WrapType, indent: Indent, role: BlockRole) {
    // Like distributeWrap, but wrapFirst is always true and each matching child also gets the
    // indent.
    val w = makeWrap(type, true) // we allow wrapping for one element in the list.
    for (b in nestedBlocks) {
      if (b.role == role) {
        b.myWrap = w
        b.myIndent = indent
      }
    }
  }

  fun distributeLeftAlign(role: BlockRole) {
    val align = makeLeftAlignment()
    for (b in nestedBlocks) {
      if (b.role == role) {
        b.myAlign = align
      }
    }
  }

  fun tabify(role: BlockRole) {
    val align = makeLeftAlignmentBS()
    for (b in nestedBlocks) {
      if (b.role == role) {
        b.myAlign = align
      }
    }
  }

  fun tabifyInner(outerRole: BlockRole, innerRole: BlockRole) {
    // One alignment is shared by the innerRole grandchildren of every outerRole child that is a
    // flow block, so those grandchildren line up across rows.
    val align = makeLeftAlignmentBS()
    for (b in nestedBlocks) {
      if (b.role == outerRole && b is SqlFlowBlock) {
        b.distributeAlign(align, innerRole)
      }
    }
  }

  private fun distributeAlign(align: Alignment, role: BlockRole) {
    for (b in nestedBlocks) {
      if (b.role == role) {
        b.myAlign = align
      }
    }
  }

  fun distributeRightAlign(role1: BlockRole, role2: BlockRole? = null) {
    val align = makeRightAlignment()
    for (b in nestedBlocks) {
      if (b.role == role1 || role2 != null && b.role == role2) {
        // The alignment goes on the last leaf of each matching child, not on the child itself.
        b.getLastLeafBlock()?.let { it.myAlign = align }
      }
    }
  }

  override val transitiveWrap: Wrap?
    get() = myWrap ?: parent.transitiveWrap

  /* --- formatting utils --- */

  // Settings -> WrapType
  internal fun makeWrap(@SqlCodeStyleConst.WrapMagicValues setting: Int, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(convertWrapSettingToWrapType(setting), wrapFirst = wrapFirst)
  }

  // Settings -> WrapType
  internal fun makeWrap(parentWrap: Wrap?, @SqlCodeStyleConst.WrapMagicValues setting: Int, wrapFirst: Boolean = true): Wrap? {
    return makeWrap(parentWrap, convertWrapSettingToWrapType(setting), wrapFirst = wrapFirst)
  }

  private fun convertWrapSettingToWrapType(setting: Int): WrapType? {
    // Setting 1 maps to ALWAYS, 2 to CHOP_DOWN_IF_LONG and 3 to NORMAL; any other value gives
    // null, so makeWrap returns no wrap.
    return when (setting) {
      1 -> WrapType.ALWAYS
      2 -> WrapType.CHOP_DOWN_IF_LONG
      3 -> WrapType.NORMAL
      else -> null
    }
  }

  // Shape -> WrapType
  internal fun makeWrap(shape: BlockShape, wrapFirst: Boolean = true): Wrap? = makeWrap(null, shape, wrapFirst = wrapFirst)

  // Shape -> WrapType
  internal fun makeWrap(parentWrap: Wrap?, shape: BlockShape, wrapFirst: Boolean = true): Wrap? {
    // One row needs no wrap (null). Undecided shapes chop down if long, and multi-row shapes
    // always wrap.
    val type = when (shape) {
      BlockShape.DECIDED_TO_ONE_ROW -> null
      BlockShape.NOT_DECIDED, BlockShape.DECIDE_LATER -> WrapType.CHOP_DOWN_IF_LONG
      BlockShape.DECIDED_TO_MULTI_ROWS -> WrapType.ALWAYS
    }
    return makeWrap(parentWrap, type, wrapFirst = wrapFirst)
  }

  fun makeWrap(wrapType: WrapType?, wrapFirst: Boolean = true): Wrap? = makeWrap(null, wrapType, wrapFirst = wrapFirst)

  internal fun makeWrap(parentWrap: Wrap?, wrapType: WrapType?, wrapFirst: Boolean = true): Wrap? {
    // An ALWAYS wrap is standalone and never chained to a parent. Other types become a child wrap
    // of parentWrap, falling back to parent.transitiveWrap, or a standalone wrap when neither
    // exists.
    if (wrapType == null || wrapType == WrapType.NONE) return null

    if (wrapType == WrapType.ALWAYS) return Wrap.createWrap(wrapType, wrapFirst)
    val pw = parentWrap ?: parent.transitiveWrap
    return pw?.let { Wrap.createChildWrap(it, wrapType, wrapFirst) } ?: Wrap.createWrap(wrapType, wrapFirst)
  }

  /**
   * These are defaults for subclasses to override; with the base values of 0,
   * userBreakFirstElement and userRequiresExpand are both false.
   */
  open fun userBreakFirstElement(): Boolean = userElementsLineSetting() == 101

  open fun userElementsLineSetting(): Int = 0

  @SqlCodeStyleConst.WrapMagicValues
  open fun userWrapSetting(): Int = 0

  @SqlCodeStyleConst.CommaMagicValues
  open fun userDelimiterSetting(): Int = 0

  open fun userRequiresExpand(): Boolean = userWrapSetting() == 1

  override fun defaultChildIndent(block: SqlBlock): Indent {
    // the first block is not indented
    return if (nestedBlocks.isNotEmpty() && nestedBlocks[0] == block) NONE_INDENT else NORMAL_INDENT
  }

  override fun getChildAttributes(newChildIndex: Int): ChildAttributes {
    analyze()
    refine()

    // For n = 3 children, index 0 gives no indent, indices 1 to 3 ask about the child at index -
    // 1, index 4 goes to the end-of-list handler, and negative indices get empty attributes.
    val n = nestedBlocks.size
    return when {
      newChildIndex < 0 -> ChildAttributes(null, null)
      newChildIndex == 0 -> ChildAttributes(NONE_INDENT, null)
      newChildIndex <= n -> {
        val prevIndex = newChildIndex - 1
        val prev: SqlBlock = nestedBlocks[prevIndex]
        getChildAttributesForNewElementAfter(prevIndex, prev)
      }
      else -> getChildAttributesForNewElementAtTheEnd()
    }
  }

  open fun getChildAttributesForNewElementAtTheEnd(): ChildAttributes {
    // Descends through the chain of last children while they are flow blocks; it ends with empty
    // attributes at the first last child that is not one.
    val block = nestedBlocks.lastOrNull() as? SqlFlowBlock
    return block?.getChildAttributesForNewElementAtTheEnd() ?: ChildAttributes(null, null)
  }

  open fun getChildAttributesForNewElementAfter(index: Int, block: SqlBlock): ChildAttributes {
    return ChildAttributes(NORMAL_INDENT, null)
  }

  /* --- spacing --- */

  // The order of children is significant: we answer "what should be between child1 and child2" (child1 goes first)
  final override fun getSpacing(child1: Block?, child2: Block): Spacing? {
    // Checks run in a fixed order: comments, then bad characters (which give null, leaving the
    // formatter's default), then forced breaks, then decideSpacing. A comment in the first column
    // keeps that column only when KEEP_FIRST_COLUMN_COMMENT is on.
    if (context.disabled) return null
    if (child1 !is SqlBlock) return null
    if (child2 !is SqlBlock) return null

    if (child2 is SqlCommentBlock) {
      val keep1 = context.com.KEEP_FIRST_COLUMN_COMMENT && context.isInPosition1(child2)
      return if (keep1) Spacing.createKeepingFirstColumnSpacing(
        0, 1, true, context.sql.IMP_COMMON_KEEP_BLANK_LINES_IN_CODE) else context.makeSafeSpacing(true)
    }
    if (child1 is SqlCommentBlock) {
      return context.makeSafeSpacing(true)
    }

    if (child1.isLeaf && child1.primaryElementType() == TokenType.BAD_CHARACTER ||
        child2.isLeaf && child2.primaryElementType() == TokenType.BAD_CHARACTER) return null

    return if (child1.requiresFollowingBreak() || child2.requiresPrecedingBreak()) {
      val leaf1 = child1.getLastLeafBlock()
      val leaf2 = child2.getFirstLeafBlock()
      // The line-break spacing keeps a space only where the language needs one between the
      // boundary leaves; without both leaves a break-safe space is used.
      if (leaf1 != null && leaf2 != null) {
        val mustBeLag = SqlSpacing.languageRequiresSpaceBetweenLeafNodes(leaf1.node, leaf2.node)
        context.makeBreak(mustBeLag)
      }
      else context.makeBreakSafeSpace()
    }
    else decideSpacing(child1, child2)
  }

  open fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    val wrapType = getType(block2.myWrap)
    // Line breaks are kept only when the setting is on and block2's wrap is not DO_NOT_WRAP.
    val klb = context.klb && wrapType != WrapImpl.Type.DO_NOT_WRAP

    val r1 = block1.role
    val r2 = block2.role

    // The rule-based answer from shouldBeSpace takes priority over roles; a 0 result falls through
    // to the role and wrap checks.
    return when {
      shouldBeSpace(block1, block2) == 1 -> context.makeSpace(keepLineBreaks = klb)
      shouldBeSpace(block1, block2) == -1 -> context.makeNoSpace(klb)

      r1 == BlockRole.ERROR || r2 == BlockRole.ERROR -> context.makeSafeSpacing(false)

      r2 == BlockRole.AMENDMENT -> context.makeSafeSpacing(false)

      r1 == BlockRole.UNKNOWN || r2 == BlockRole.UNKNOWN -> context.makeSafeSpacing(klb)

      wrapType == WrapImpl.Type.WRAP_AS_NEEDED || wrapType == WrapImpl.Type.CHOP_IF_NEEDED -> context.makeSpace(keepLineBreaks = klb)

      else -> context.makeSafeSpacing(klb)
    }
  }

  /**
   * Returns 1 for a space, -1 for no space and 0 when there is no rule, judged by the boundary
   * leaves. For example, a.b gives -1 because of the period, and a closing brace followed by an
   * SqlSymbol gives 0.
   */
  private fun shouldBeSpace(block1: SqlBlock, block2: SqlBlock): Int {
    val leaf1 = block1.getLastLeafBlock()
    val leaf2 = block2.getFirstLeafBlock()

    if (leaf1 != null && leaf2 != null) {
      val node1 = leaf1.blockNode
      val node2 = leaf2.blockNode

      if (SqlSpacing.languageRequiresSpaceBetween(node1, node2)) return 1

      val t1 = leaf1.elementType
      val t2 = leaf2.elementType

      if (t1 == SqlCommonTokens.SQL_PERIOD || t2 == SqlCommonTokens.SQL_PERIOD) return -1 // no space around .

      // operator assign
      if (t1 == SqlCommonTokens.SQL_OP_ASSIGN || t2 == SqlCommonTokens.SQL_OP_ASSIGN) return 1

      // after a closing brace: a space unless a symbol follows
      if (t1 in RIGHT_BRACE_TOKENS) return if (leaf2 is SqlSymbol) 0 else 1
      else if (t2 == SqlCommonTokens.SQL_OP_PLUS || t2 == SqlCommonTokens.SQL_OP_MINUS) {
        // A plus or minus that begins a unary expression gets a space before it unless a left
        // brace comes first, as in AND -x versus (-x.
        val treeParent = node2.treeParent
        if (treeParent.elementType == SqlCompositeElementTypes.SQL_UNARY_EXPRESSION && t1 !in LEFT_BRACE_TOKENS) {
          return 1
        }
      }

      // Keywords are spaced from their neighbours unless the neighbouring token belongs to the
      // usually-close sets.
      if (block1 is SqlKeyword && t2 !in USUALLY_RIGHT_CLOSELY_SPACES_TOKENS) {
        return 1
      }
      else if (block2 is SqlKeyword && t1 !in USUALLY_LEFT_CLOSELY_SPACES_TOKENS) {
        return 1
      }
      else if (block2 is SqlCortegeBlock && t1 !in USUALLY_LEFT_CLOSELY_SPACES_TOKENS) {
        return if (context.sql.CORTEGE_SPACE_BEFORE_L_PAREN) 1 else -1
      }
    }
    return 0
  }

  override fun requiresFollowingBreak(): Boolean {
    // Without a leaf, the block never forces a following break.
    return getLastLeafBlock()?.requiresFollowingBreak() ?: false
  }

  override fun incomplete(): Boolean {
    grow() // effect on last block
    // grow is called first, so that the last child is present before its role is checked.
    return when (lastNestedSqlBlock?.role) {
      BlockRole.PREFIX, BlockRole.AS, BlockRole.DELIMITER -> true // no rhs is the worst role to be sufficient
      else -> lastNestedSqlBlock?.incomplete() ?: true // empty children make the block incomplete
    }
  }

  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    // The third argument passed to currIndentOf is false only when the caret lies beyond a
    // terminal child that is complete.
    return if (blocks.beyond && isChildTerminal(blocks.block1!!) && !blocks.block1.incomplete()) {
      context.currIndentOf(this, false, false)
    }
    else {
      context.currIndentOf(this, false, true)
    }
  }

  /**
   * With the default of false, the base class always takes the second branch of getNewLineIndent.
   */
  open fun isChildTerminal(child: SqlBlock): Boolean = false

  /* --- auxiliary --- */

  protected fun makeDefaultBlocks(nodes: List<ASTNode>, since: Int = 0, till: Int = nodes.size) {
    // Half-open range; since = 1 and till = 3 handle nodes 1 and 2.
    for (i in since until till) {
      val node = nodes[i]
      val block = makeDefaultBlock(node)
      // determineRole is consulted only when the block factory left the role as NOTHING.
      if (block.role == BlockRole.NOTHING) block.role = determineRole(node)
      addNestedBlock(block)
    }
  }

  open fun makeBlock(node: ASTNode): SqlBlock = makeDefaultBlock(node)

  private fun makeDefaultBlock(node: ASTNode) = makeDefaultBlock(this, node)

  fun nestedBlocksIter(): JBIterable<SqlBlock> {
    // Wraps the live list, so it reflects later additions.
    return JBIterable.from(nestedBlocks)
  }

  fun hasRole(role: BlockRole): Boolean = nestedBlocks.any { it.role == role }
}
