/*
 * Builds the formatter block model for one SQL statement. SqlQueryBlock picks a list of flow
 * patterns: INSERT with INTO kept together or split, Postgres, or common. The patterns cut the
 * flattened child nodes into section blocks, one per clause keyword such as SELECT, FROM, WHERE,
 * SET or VALUES, each a nested QuerySection subclass. flowPatterns must run first, because it sets
 * the subquery and collapse flags that userWrapSetting and every section's userRequiresExpand read
 * later. Each section resolves its own code-style values, falling back to the generic QUERY_*
 * value when its own is -1, then sets wrap, indent and alignment on its nested blocks and decides
 * spacing between neighbours. Some Alignment objects are shared across levels, such as the query's
 * first-word right alignment and a table element's join alignment.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Indent.getContinuationIndent
import com.intellij.formatting.Indent.getNormalIndent
import com.intellij.formatting.Indent.getSpaceIndent
import com.intellij.formatting.Spacing
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.tree.IElementType
import com.intellij.sql.children
import com.intellij.sql.firstLeaf
import com.intellij.sql.formatter.model.BlockShape.DECIDED_TO_MULTI_ROWS
import com.intellij.sql.formatter.model.BlockShape.DECIDE_LATER
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.hasChildNode
import com.intellij.sql.isSymbol
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonKeywords.*
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.toInt
import com.intellij.util.containers.JBIterable
import kotlin.math.max

/**
 * Statement block whose direct children are sections; its own settings only control how sections
 * sit relative to each other, while each section formats its inner list.
 */
class SqlQueryBlock : SqlNodeBlock() {

  /**
   * Set by handleWhetherIsSubquery during flowPatterns; read by userWrapSetting, the collapse rule
   * for QUERY_IN_ONE_STRING value 2, and getDebugName.
   */
  private var isSubQuery = false
  private var isInsert = false
  /**
   * Raised by tuneNestedNodesAfterAnalysis when any section is a UnionSection; GroupOrderSection
   * reads it so ORDER BY after a union is not indented.
   */
  internal var isUnion = false
  /**
   * Computed in flowPatterns from QUERY_IN_ONE_STRING; while true, every
   * QuerySection.userRequiresExpand override returns false except FromSection's, and
   * SelectSection's also needs the text to be shorter than lengthThresholdMin.
   */
  internal var isAllowedToCollapse = false
  /**
   * Created only under QUERY_SECTION_1ST_WORD_ALIGN value 8; a list section with a one-block
   * prefix reuses it for its comma-first delimiters, or makes a fresh right alignment when this is
   * still null.
   */
  var commonFirstWordRightAlign: Alignment? = null

  /**
   * Flattening lifts a node's children into this block, so clause wrappers listed below disappear
   * and their keywords become direct inputs for the section patterns.
   */
  override fun whetherToFlatten(node: ASTNode): Boolean {
    val type = node.elementType
    when {
      type in nodesToFlatten -> return true
      // Matched by the element type's string name rather than by a type constant, using
      // nodeNamesToFlatten.
      type.toString() in nodeNamesToFlatten -> return true
      // Only a comma join such as `FROM a, b` is flattened here; a join expression built from JOIN
      // words stays whole for the FROM section's table pattern.
      type == SqlCompositeElementTypes.SQL_JOIN_EXPRESSION -> {
        // a join expression with comma-separated tables is flattened
        if (node.hasChildNode(SqlCommonTokens.SQL_COMMA)) return true
      }
    }
    return false
  }

  override fun flowPatterns(): List<FlowPattern> {
    // Both handle calls must precede the pattern choice: isInsert picks the branch, and isSubQuery
    // and isAllowedToCollapse must be ready before any section reads them.
    handleWhetherIsSubquery()    // used in other fn and in `userWrapSetting`
    handleWhetherIsInsert()
    return when {
      isInsert -> {
        // INSERT_INTO_NL value 1 forces INTO into its own section, value 2 keeps it with INSERT,
        // and any other value follows the line break found in the source text.
        val flag = when (context.sql.INSERT_INTO_NL) {
          1 -> true
          2 -> false
          else -> detectWhetherIntoSeparated()
        }
        // The separated list ends the INSERT section at INTO so QueryIntoSection starts a new one;
        // the together list removes INTO from the stop set, so `INSERT INTO t` forms one section.
        if (flag) insertIntoSeparatedPatterns
        else insertIntoTogetherPatterns
      }
      else -> if (context.dialect.dbms.isPostgres) postgresQueryPatterns else commonPatterns
    }
  }

  /**
   * Called from flowPatterns before anything reads isSubQuery or isAllowedToCollapse.
   */
  private fun handleWhetherIsSubquery() {
    isSubQuery = checkIsSubquery()
    // Value 0 allows collapsing only when the statement text has no newline, 1 never allows it, 2
    // only for subqueries, 3 always; any other value is treated like 1.
    isAllowedToCollapse = when (context.sql.QUERY_IN_ONE_STRING) {
      0 -> !contains('\n')
      1 -> false
      2 -> isSubQuery
      3 -> true
      else -> false
    }
  }

  private fun handleWhetherIsInsert() {
    // Only the first leaf is checked, so a statement that begins with INSERT or REPLACE is an
    // insert whatever follows it.
    val firstType = blockNode.firstLeaf().elementType
    isInsert = firstType == SQL_INSERT || firstType == SQL_REPLACE
  }

  /**
   * Looks at the source between the end of the INSERT keyword and the start of the INTO node or
   * insert instruction node. `INSERT\nINTO t` gives true, `INSERT INTO t` gives false, and a
   * statement lacking either child gives false, which selects the together patterns.
   */
  private fun detectWhetherIntoSeparated(): Boolean {
    val children = blockNode.children()
    val insertNode = children.firstOrNull { it.elementType === SQL_INSERT }
    val intoNode = children.firstOrNull { it.elementType === SQL_INSERT_DML_INSTRUCTION || it.elementType === SQL_INTO }
    return if (insertNode != null && intoNode != null) {
      context.textContains(insertNode.textRange.endOffset, intoNode.startOffset, '\n')
    } else false
  }

  /**
   * Walks every ancestor; the first enclosing query block, or code-flow block that is not a batch
   * block, makes this a subquery. A statement whose only code-flow ancestors are batch blocks, or
   * that has none, is top level.
   */
  private fun checkIsSubquery(): Boolean {
    var p: SqlBlock? = parent
    while (p != null) {
      when {
        p is SqlQueryBlock -> return true
        p is SqlCodeFlowBlock && p !is SqlBatchBlock -> return true
      }
      p = p.parent
    }
    return false
  }

  /**
   * Maps QUERY_IN_ONE_STRING to a wrap setting: 1 gives 1, 2 gives 2 for a subquery and 1 for a
   * top-level query, 3 gives 2, others give 0. It reads isSubQuery, so flowPatterns must have run.
   */
  override fun userWrapSetting() = when (context.sql.QUERY_IN_ONE_STRING) {
    1 -> 1
    2 -> if (isSubQuery) 2 else 1
    3 -> 2
    else -> 0
  }

  /**
   * After analysis, pushes this query's shape down into list sections that the user settings say
   * must expand.
   */
  override fun tuneNestedNodesAfterAnalysis() {
    super.tuneNestedNodesAfterAnalysis()

    // Shapes are compared by order; a query whose shape sorts before DECIDE_LATER pushes nothing
    // down.
    if (shape < DECIDE_LATER) return
    for (b in nestedBlocks) {
      if (b is UnionSection) {
        isUnion = true
      }
      if (b is WordAndListSection) {
        // A list section must expand when its wrap setting is 1 and either it has more elements
        // than it keeps collapsed or its elements-line setting is 101; e.g. `SELECT a, b, c` with
        // a keep-collapsed count of 1 has 3 > 1.
        val toExpand = b.userWrapSetting() == 1 && (b.countOfElements > b.userNumberOfElementsToKeepCollapsed() || b.userElementsLineSetting() == 101)
        // The section's shape is only raised to the query's, never lowered.
        if (toExpand && b.shape < shape) {
          b.shape = shape
        }
      }
    }
  }

  override fun configureFormattingAttributes() {

    // One Wrap object is shared by all sections after the first, so under CHOP_DOWN_IF_LONG they
    // break together, and a multi-row query puts every section on its own line.
    val w = makeWrap(if (shape === DECIDED_TO_MULTI_ROWS) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)

    // The first section is skipped so it stays where the statement begins.
    for (b in nestedBlocksIter().skip(1)) {
      b.myWrap = w
    }

    // First pass sets indents: value 2 indents the sections that opt in through
    // whetherSectionToIndent, value 8 pads shorter first words with spaces.
    when (context.sql.QUERY_SECTION_1ST_WORD_ALIGN) {
      2 -> {
        val i2 = getNormalIndent(true)
        for (b in nestedBlocks) {
          if (b is QuerySection && b.whetherSectionToIndent()) {
            b.myIndent = i2
          }
        }
      }
      8 -> {
        // Starts at six characters, the length of INSERT, and grows to the longest first word;
        // e.g. SELECT (6), FROM (4) and WHERE (5) give FROM a 2-space and WHERE a 1-space indent.
        var thePrefixLength = "INSERT".length
        for (it in JBIterable.from(nestedBlocks).filter(QuerySection::class.java)) {
          if (it.firstWordLength > thePrefixLength) {
            thePrefixLength = it.firstWordLength
          }
        }
        for (it in JBIterable.from(nestedBlocks).filter(QuerySection::class.java)) {
          if (it.firstWordLength < thePrefixLength) {
            it.myIndent = getSpaceIndent(thePrefixLength - it.firstWordLength)
          }
        }
      }
    }

    // Second pass sets alignments and runs after the indent pass, so with value 8 the space
    // indents and the shared right alignment act together.
    when (context.sql.QUERY_SECTION_1ST_WORD_ALIGN) {
      1 -> {
        val a = makeLeftAlignment()
        for (b in nestedBlocks) {
          b.myAlign = a
        }
      }
      2 -> {
        // Two alignments so the indented sections line up on one column and the unindented ones on
        // another.
        val a1 = makeLeftAlignment()
        val a2 = makeLeftAlignment()
        for (b in nestedBlocks) {
          b.myAlign = if (b is QuerySection && b.whetherSectionToIndent()) a2 else a1
        }
      }
      8 -> {
        // Set on each section's first leaf, so the first words of all sections end in the same
        // column.
        commonFirstWordRightAlign = makeRightAlignment()
        for (b in nestedBlocks) {
          b.getFirstLeafBlock()?.myAlign = commonFirstWordRightAlign
        }
      }
    }
  }

  /**
   * Base of every section block; firstWord, firstWordLength, prefixSize and prefixLength feed the
   * query's first-word indent and alignment and the list sections' delimiter indents.
   */
  internal abstract class QuerySection : SqlRangeBlock() {

    /**
     * Count of blocks in the prefix: 1 for a single keyword block, else the number of nested
     * blocks, e.g. 2 for a prefix made of GROUP and BY.
     */
    internal var prefixSize = 0
    /**
     * The prefix's minLength, used to place delimiters and elements under the prefix.
     */
    internal var prefixLength = 0

    /**
     * Climbs through nested sections to the owning query, so settings such as isAllowedToCollapse
     * and isUnion come from that statement.
     */
    internal val thisQuery: SqlQueryBlock get() {
      val p = parent
      return when {
        p is SqlQueryBlock -> p
        p is QuerySection -> p.thisQuery
        else -> throw IllegalStateException("The parent of QuerySection must be Query or QuerySection, but it is $p")
      }
    }

    /**
     * Element type of the first nested node, set in adjustNestedNodes; WordAndListSection
     * overwrites it from its prefix during analysis.
     */
    internal var firstWord: IElementType? = null
    internal var firstWordLength = 0

    /**
     * On an empty section firstWord stays null and firstWordLength stays 0, so value 8 alignment
     * pads such a section to the full prefix width.
     */
    override fun adjustNestedNodes() {
      super.adjustNestedNodes()

      val firstNode = nestedNodes.firstOrNull()
      if (firstNode != null) {
        firstWord = firstNode.elementType
        firstWordLength = firstNode.textLength
      }
    }

    /**
     * Read by the query block under QUERY_SECTION_1ST_WORD_ALIGN value 2; subclasses return true
     * to receive the extra indent.
     */
    open fun whetherSectionToIndent() = false

    /**
     * Expansion is required by elements-line setting 101 or wrap setting 1, unless the owning
     * query may collapse.
     */
    override fun userRequiresExpand(): Boolean {
      return (userElementsLineSetting() == 101 || userWrapSetting() == 1)
          && !thisQuery.isAllowedToCollapse
    }

    /**
     * Each concrete section must supply its elements-line setting; most read a section-specific
     * value and fall back to QUERY_EL_LINE when it is -1.
     */
    abstract override fun userElementsLineSetting(): Int
  }

  /**
   * Section made of an optional prefix of keywords, then elements separated by delimiters (commas
   * by default, AND or OR in WHERE); considerBlock counts roles, analysis resolves prefix sizes
   * and comma placement, and formatting uses both.
   */
  internal abstract class WordAndListSection : QuerySection() {

    /**
     * Holds the last block given the PREFIX role; the counters tally ELEMENT, DELIMITER and
     * LINE_COMMENT blocks as considerBlock sees them.
     */
    var prefix: SqlBlock? = null
    var countOfElements = 0
    var countOfDelimiters = 0
    var countOfLineComments = 0

    protected abstract override fun flowPatterns(): List<FlowPattern>?

    protected open val delimiterType: SqlTokenType get() = SqlCommonTokens.SQL_COMMA

    /**
     * Character width of the delimiter, subtracted from prefixLength so that the delimiter plus
     * one space ends where elements start at prefixLength + 1.
     */
    protected open val delimiterLength get() = 1

    override fun flowToProduceCommentsFlowBlocks() = false

    /**
     * Calls the parent version first, then records the prefix and updates the counters by role.
     */
    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      when (block.role) {
        BlockRole.PREFIX -> prefix = block
        BlockRole.ELEMENT -> countOfElements++
        BlockRole.DELIMITER -> countOfDelimiters++
        BlockRole.LINE_COMMENT -> countOfLineComments++
        else -> Unit
      }
    }

    /**
     * Default 0 leads to auto-detection in analyseOriginalCodeStyle; subclasses return their own
     * setting, where -1 means use QUERY_EL_COMMA.
     */
    @SqlCodeStyleConst.CommaPlusMagicValues
    protected open fun userCommaSetting(): Int = 0

    /**
     * With commaPlace 1 only delimiters carry the list wrap, so any break falls before a
     * delimiter.
     */
    protected open val comma1st get() = commaPlace == 1

    /**
     * With commaPlace 2 only elements after the first carry the list wrap, so any break falls
     * after a delimiter.
     */
    protected open val commaLast get() = commaPlace == 2

    /**
     * Stays 0 when there are no delimiters, so comma1st and commaLast are both false; value 4
     * makes configureFormattingAttributes skip setting wraps entirely.
     */
    @SqlCodeStyleConst.CommaPlusMagicValues
    protected var commaPlace = 0

    /**
     * Runs the parent analysis first, then fills the prefix metrics and resolves commaPlace; both
     * are read when formatting attributes and new-line indents are computed.
     */
    override fun analyseOriginalCodeStyle() {
      super.analyseOriginalCodeStyle()

      prefix?.let {

        // The prefix is analysed here so its minLength is known before prefixLength is read.
        it.analyze()
        prefixLength = it.minLength

        if (it is SqlSingleNodeBlock) {
          prefixSize = 1
          firstWord = primaryElementType(it)
          firstWordLength = prefixLength
        }
        else {
          // For a compound prefix such as GROUP BY, prefixSize is 2 and the first word is GROUP
          // with length 5, while prefixLength covers the whole prefix.
          val pBlocks = it.nestedBlocks
          prefixSize = pBlocks.size
          val firstWordBlock = pBlocks.firstOrNull()
          firstWord = if (firstWordBlock != null) primaryElementType(firstWordBlock)
                      else null
          firstWordLength = if (firstWordBlock != null) firstWordBlock.range.length
                            else 0
        }
      }

      // Resolution order: the section's own setting, then QUERY_EL_COMMA when that is -1, then
      // detection from the source when the result is 0, and finally 2 when it is still -1 or 0.
      if (countOfDelimiters > 0) {
        commaPlace = userCommaSetting()
        if (commaPlace == -1) {
          commaPlace = context.sql.QUERY_EL_COMMA
        }
        if (commaPlace == 0) {
          commaPlace = autodetectDelimiter(context, nestedBlocks)
        }
        if (commaPlace == -1 || commaPlace == 0) {
          commaPlace = 2
        }
      }
      else commaPlace = 0
    }

    override fun configureFormattingAttributes() {

      val s = context.sql
      var firstIsAllOrDistinct = false

      // True when the first element moves to its own line after the prefix; SelectSection returns
      // false for a leading asterisk.
      val wrapFirst = determineWrapFirstElement()

      // ValuesSection returns 4 when its INSERT_CLOSING and INSERT_OPENING settings match, and
      // then the existing wraps are kept.
      if (commaPlace != 4) {

        // In DECIDE_LATER, wrap settings 1 and 2 give CHOP_DOWN_IF_LONG and 3 gives NORMAL; any
        // other value gives no wrap type while the element count is within the keep-collapsed
        // limit, else NORMAL. DECIDED_TO_MULTI_ROWS gives ALWAYS for settings 1 and 2, else
        // NORMAL.
        val type = when (shape) {
          DECIDE_LATER -> when (userWrapSetting()) {
            1, 2 -> WrapType.CHOP_DOWN_IF_LONG
            3 -> WrapType.NORMAL
            else -> {
              if (countOfElements <= userNumberOfElementsToKeepCollapsed()) null
              else WrapType.NORMAL
            }
          }
          DECIDED_TO_MULTI_ROWS -> when (userWrapSetting()) {
            1, 2 -> WrapType.ALWAYS
            else -> WrapType.NORMAL
          }
          else -> null
        }

        val w = makeWrap(type)
        // A NONE wrap, used for blocks that must stay on the current line.
        val dontWrap = Wrap.createWrap(WrapType.NONE, false)!!

        // k numbers elements only. The first gets the list wrap only when wrapFirst holds. The
        // second gets it after a leading ALL or DISTINCT option when
        // SELECT_NEW_LINE_AFTER_ALL_DISTINCT is set, and otherwise follows the comma-last rule
        // like the rest.
        var k = 0
        for (b in nestedBlocks) {
          when (b.role) {
            BlockRole.ELEMENT -> {
              k++
              when (k) {
                1 -> {
                  b.myWrap = if (wrapFirst) w else dontWrap
                  // A SELECT option can be an element only under SelectSection's patterns2; with
                  // patterns1 it belongs to the prefix.
                  if (primaryElementType(b) === SqlCompositeElementTypes.SQL_SELECT_OPTION) {
                    firstIsAllOrDistinct = true
                  }
                }
                2 -> if (firstIsAllOrDistinct && context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) {
                  b.myWrap = w
                }
                else {
                  b.myWrap = if (commaLast) w else dontWrap
                }
                else -> {
                  b.myWrap = if (commaLast) w else dontWrap
                }
              }
            }
            BlockRole.DELIMITER -> {
              b.myWrap = if (comma1st) w else dontWrap
            }
            else -> Unit
          }
        }
      }

      // Indents depend on where delimiters sit; the comma-first case has three layouts.
      when (commaPlace) {
        1 -> {
          // With wrapFirst and QUERY_ALIGN_ELEMENTS, the first element gets a normal indent and
          // delimiters get indentSize - 2 spaces; with indent size 4, a comma at column 2 plus a
          // space starts the next element at column 4, under the first. An indent size below 2
          // gives no delimiter indent.
          if (wrapFirst && s.QUERY_ALIGN_ELEMENTS) {
            val indentSize = context.indentSize
            val iE = getNormalIndent(s.QUERY_TRUE_INDENT)
            val iD = if (indentSize >= 2) getSpaceIndent(indentSize - 2, s.QUERY_TRUE_INDENT) else NONE_INDENT
            nestedBlocks.find(BlockRole.ELEMENT)?.myIndent = iE
            for (it in nestedBlocks.filter(BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              it.myIndent = iD
            }
          }
          else if (wrapFirst) {
            for (it in nestedBlocks.filter(BlockRole.ELEMENT, BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              it.myIndent = NORMAL_INDENT
            }
          }
          else {
            val i = when (userElementsLineSetting()) {
              1 -> getSpaceIndent(prefixLength - delimiterLength, true)
              else -> getNormalIndent(true)
            }
            for (it in nestedBlocks.filter(BlockRole.DELIMITER, BlockRole.LINE_COMMENT)) {
              it.myIndent = i
            }
          }
        }
        else -> {
          // Comma-last or no delimiters: elements and comments get a normal indent, relative to
          // the direct parent only when QUERY_TRUE_INDENT is set and there are at least two
          // elements and delimiters in total; delimiters get a continuation indent.
          val i = getNormalIndent(s.QUERY_TRUE_INDENT && countOfElements + countOfDelimiters > 1)
          for (it in nestedBlocks.filter(BlockRole.ELEMENT, BlockRole.LINE_COMMENT)) {
            it.myIndent = i
          }
          val i2 = getContinuationIndent()
          for (it in nestedBlocks.filter(BlockRole.DELIMITER)) {
            it.myIndent = i2
          }
        }
      }

      if (toAlignElements()) {
        if (comma1st) {
          // Comma first with the first element on the prefix line: the prefix's last leaf and each
          // delimiter's last leaf share a right alignment, so commas end under the prefix's last
          // character. A one-block prefix reuses the query's alignment so commas also line up with
          // other sections' first words.
          if (!wrapFirst && !firstIsAllOrDistinct) {
            val commonFirstWordRightAlign: Alignment = if (prefixSize == 1) {
              thisQuery.commonFirstWordRightAlign ?: makeRightAlignment()
            }
            else makeRightAlignment()
            val alignForDelimiter = commonFirstWordRightAlign
            for (it in nestedBlocks.filter(BlockRole.PREFIX, BlockRole.DELIMITER)) {
              it.getLastLeafBlock()?.myAlign = alignForDelimiter
            }
          }
          else {
            // Otherwise delimiters right-align among themselves while elements and line comments
            // share a separate left alignment.
            val alignForDelimiter = makeRightAlignment()
            val alignForElements = makeLeftAlignmentBS()
            for (b in nestedBlocks) {
              when (b.role) {
                BlockRole.DELIMITER -> b.getLastLeafBlock()?.myAlign = alignForDelimiter
                BlockRole.ELEMENT, BlockRole.LINE_COMMENT -> b.myAlign = alignForElements
                else -> Unit
              }
            }
          }
        }
        else {
          // Comma last or no delimiters: elements share one left alignment.
          var a: Alignment? = makeLeftAlignment()
          // When the second nested block is a line comment right after the first element, that
          // comment joins the alignment, which then becomes the BS variant used for all elements.
          if (countOfLineComments > 0 && countOfElements > 0 && nestedBlocks.size >= 3) {
            val b = nestedBlocks[1]
            if (b is SqlLineCommentBlock) {
              a = makeLeftAlignmentBS()
              b.myAlign = a
            }
          }
          for (it in nestedBlocks.filter(BlockRole.ELEMENT)) {
            it.myAlign = a
          }
          // Line comments accepted by UnalignedLineComment also take the element alignment.
          for (it in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java)
            .filter(FunctionCondition(UnalignedLineComment))) {
            it.myAlign = a
          }
        }
      }

      // Runs after the list alignments so subclasses can line up inner parts such as AS, `=` or
      // ASC/DESC; the base version does nothing.
      tabifyContent()

      // Trailing line comments share one alignment, but a comment already aligned above keeps its
      // alignment.
      if (s.QUERY_ALIGN_LINE_COMMENTS) {
        val a = makeLeftAlignmentBS()
        for (it in JBIterable.from(nestedBlocks).filter(SqlLineCommentBlock::class.java)
          .filter(TrailingLineComment)) {
          if (it.myAlign == null) it.myAlign = a
        }
      }
    }

    protected open fun determineWrapFirstElement() = userElementsLineSetting() == 101

    protected open fun toAlignElements() = context.sql.QUERY_ALIGN_ELEMENTS

    protected open fun tabifyContent() {
    }

    /**
     * Elements-line setting 101 or above gives 0, so even one element counts as more than the
     * collapsed limit; otherwise 1.
     */
    open fun userNumberOfElementsToKeepCollapsed(): Int {
      return if (userElementsLineSetting() >= 101) 0 else 1
    }

    /**
     * Unless the query may collapse, expansion is needed when wrap setting 1 meets more elements
     * than the limit, or when the setting is 101 or above and there is at least one element; e.g.
     * setting 101 with `SELECT a` expands.
     */
    override fun userRequiresExpand(): Boolean = when {
      thisQuery.isAllowedToCollapse -> false
      else -> (countOfElements > userNumberOfElementsToKeepCollapsed() && userWrapSetting() == 1) || countOfElements >= 1 && userElementsLineSetting() >= 101
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {

      val r1 = block1.role
      val r2 = block2.role

      // An element counts as egyptian when it is a parenthesized subquery under SUBQUERY_CONTENT
      // 2; such elements never trigger the forced breaks below.
      val y1 = block1 is SectionElement && block1.isEgyptian()
      val y2 = block2 is SectionElement && block2.isEgyptian()

      // In a multi-row section that wraps the first element, the prefix is followed by a break
      // unless the next block starts with `*`, so `SELECT *` keeps the asterisk on the prefix
      // line.
      if (r1 === BlockRole.PREFIX && determineWrapFirstElement() && shape === DECIDED_TO_MULTI_ROWS) {
        val firstLeafBlock = block2.getFirstLeafBlock()
        if (firstLeafBlock?.elementType != SqlCommonTokens.SQL_ASTERISK && !y2) return context.makeBreak()
      }

      // Under comma first, a multi-row element forces a break before the delimiter that follows
      // it.
      if (r1 === BlockRole.ELEMENT) {
        if (block1.shape === DECIDED_TO_MULTI_ROWS && !y1) {
          if (comma1st) return context.makeBreak()
        }
      }
      // Under comma last, a multi-row element after a delimiter starts on a new line; an element
      // right after the prefix is exempt.
      if (r2 === BlockRole.ELEMENT) {
        if (block2.shape === DECIDED_TO_MULTI_ROWS && !y2) {
          if (commaLast && r1 !== BlockRole.PREFIX) return context.makeBreak()
        }
      }

      // After a comma: comma first gives a single space that drops existing breaks, comma last
      // gives a space, and otherwise safe spacing is used.
      if (block1 is SqlComma) {
        return if (comma1st) context.makeSpace(keepLineBreaks = false)
        else if (commaLast) context.makeSpace()
        else context.makeSafeSpacing()
      }
      else if (block2 is SqlComma) {
        // Before a comma there is no space, except in a multi-row comma-first section whose comma
        // wrap is ALWAYS, where the comma starts a new line.
        if (shape == DECIDED_TO_MULTI_ROWS && comma1st && isAlways(block2.myWrap)) {
          return context.makeBreak()
        }
        return context.makeNoSpace()
      }

      return super.decideSpacing(block1, block2)
    }

    /**
     * Attributes for a child typed at the end of the section: an empty section that breaks before
     * its first element gives a normal indent; once delimiters are at least as many as elements,
     * e.g. `SELECT a,` with one of each, the new element copies the last element's indent and
     * alignment.
     */
    override fun getChildAttributesForNewElementAtTheEnd(): ChildAttributes {
      var newIndent: Indent = NONE_INDENT
      var newAlignment: Alignment? = null
      if (countOfElements + countOfDelimiters == 0 && userBreakFirstElement()) newIndent = NORMAL_INDENT
      else if (countOfDelimiters >= countOfElements && countOfElements > 0) {
        val b = nestedBlocks.lastOrNull { it.role === BlockRole.ELEMENT }
        val indent = b?.indent ?: NONE_INDENT
        newIndent = indent
        newAlignment = b?.alignment
      }
      return ChildAttributes(newIndent, newAlignment)
    }

    /**
     * Indent for a line break between two blocks. It calls analyze first, because prefixLength and
     * commaPlace come from that analysis.
     */
    override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
      analyze()
      val r1 = blocks.role1
      val r2 = blocks.role2
      val trueIndent = context.sql.QUERY_TRUE_INDENT
      return when {
        // Before an element or after a delimiter: under elements-line setting 1 the indent is
        // prefixLength + 1, e.g. 7 for SELECT, else a normal indent.
        r2 === BlockRole.ELEMENT || r1 === BlockRole.DELIMITER -> when (userElementsLineSetting()) {
          1 -> context.currIndentOf(this, trueIndent, prefixLength + 1)
          else -> context.currIndentOf(this, trueIndent, true)
        }
        // Before a delimiter in comma-first mode the indent is prefixLength - delimiterLength,
        // clamped at 0; e.g. WHERE with AND gives 5 - 3 = 2, so AND ends under the last letter of
        // WHERE.
        r2 === BlockRole.DELIMITER -> if (comma1st) {
                  val i = prefixLength - delimiterLength
                  context.currIndentOf(this, trueIndent, max(i, 0))
                } else {
                  when (userElementsLineSetting()) {
                    1 -> context.currIndentOf(this, trueIndent, prefixLength + 1)
                    else -> context.currIndentOf(this, trueIndent, true)
                  }
                }
        else -> null
      }
    }

    protected companion object {
      /**
       * Base patterns that subclasses extend with their own element patterns: line comments
       * anywhere, an optional prefix that is either a keyword followed by BY or WITH or a single
       * keyword, and comma delimiters.
       */
      val commonPatterns: List<FlowPattern> = listOf(
          SingletonPattern(null, null, matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT, WordListComment),
          RowPattern(0, 1, listOf(matchAnyKeyword(), matchType(SqlCommonKeywords.SQL_BY, SqlCommonKeywords.SQL_WITH)), BlockRole.PREFIX, WordListByWithPrefix),
          SingletonPattern(0, 1, matchAnyKeyword(), BlockRole.PREFIX, WordListKeywordPrefix),
          SingletonPattern(1, null, matchType(SqlCommonTokens.SQL_COMMA), BlockRole.DELIMITER, WordListComma)
      )
    }
  }

  /**
   * Section starting with INSERT, REPLACE or INTO that holds the target table, an optional column
   * list in parentheses and an optional hint.
   */
  internal class InsertSection : QuerySection() {

    /**
     * INSERT_TABLE_EL_LINE, falling back to QUERY_EL_LINE when it is -1.
     */
    override fun userElementsLineSetting(): Int {
      val i = context.sql.INSERT_TABLE_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun flowPatterns() = patterns

    /**
     * Only a section that begins with INTO opts into the mode 2 indent; the INTO section exists
     * only when the separated patterns were chosen.
     */
    override fun whetherSectionToIndent() = firstWord === SQL_INTO

    /**
     * Sets no indents or alignments, only the table reference's wrap: setting 1 keeps the table on
     * the keyword line, 101 always breaks before it, and other values clear the wrap.
     */
    override fun configureFormattingAttributes() {
      nestedBlocks.find(BlockRole.ALIAS1)?.let {
        val wrap = when (userElementsLineSetting()) {
          1 -> Wrap.createWrap(WrapType.NONE, false)
          101 -> makeWrap(WrapType.ALWAYS, true)
          else -> null
        }
        it.myWrap = wrap
      }
    }

    private companion object {

      /**
       * The parenthesized column list runs up to and including the right parenthesis.
       */
      val patterns: List<FlowPattern> = listOf(

        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE), BlockRole.ALIAS1, InsertSectionTable),

        // INSERT TABLE (a,b)
        followedBy(matchType(SqlCommonTokens.SQL_LEFT_PAREN), EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN), emptySet(), InsertSectionColumns)),

        // INSERT TABLE /*+ APPEND */ (a,b)
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_HINT_CLAUSE), BlockRole.NOTHING, InsertSectionHint)

      )
    }
  }

  /**
   * VALUES section whose elements are parenthesized rows; incomplete() lets the query continue an
   * unfinished row list.
   */
  internal class ValuesSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    override fun tabifyContent() {
    }

    override fun whetherSectionToIndent() = true

    /**
     * With INSERT_COLLAPSE_MULTI_ROW_VALUES on, the limit comes from the length threshold, e.g.
     * (120 - 7) / 4 = 28 rows in integer arithmetic; otherwise 1 row.
     */
    override fun userNumberOfElementsToKeepCollapsed(): Int {
      return if (context.sql.INSERT_COLLAPSE_MULTI_ROW_VALUES) {
        (context.lengthThresholdMax - 7) / 4
      }
      else {
        1
      }
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.INSERT_VALUES_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    /**
     * Within the collapse limit the rows use wrap setting 2, beyond it setting 1, so a long row
     * list expands.
     */
    override fun userWrapSetting(): Int {
      return if (countOfElements <= userNumberOfElementsToKeepCollapsed()) 2
             else 1
    }

    /**
     * Returns 4 when INSERT_CLOSING is at least 3 and INSERT_OPENING is 1, which leaves the
     * existing row wraps untouched; otherwise INSERT_EL_COMMA.
     */
    override fun userCommaSetting(): Int {
      return if (context.sql.INSERT_CLOSING >= 3 && context.sql.INSERT_OPENING == 1) {
        4
      }
      else {
        context.sql.INSERT_EL_COMMA
      }
    }

    /**
     * grow() runs first so the nested blocks exist. The list is incomplete when it is empty, ends
     * with a comma, or its last row is itself incomplete, e.g. `VALUES (1, 2),`.
     */
    override fun incomplete(): Boolean {
      grow()
      val last = lastNestedSqlBlock
      return if (last != null) primaryElementType(last) == SqlCommonTokens.SQL_COMMA || last.incomplete()
      else true
    }

    private companion object {

      private val patterns = WordAndListSection.commonPatterns + listOf(

        SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION), BlockRole.ELEMENT, ValuesSectionRow)

      )
    }
  }

  /**
   * Parenthesized list inside an INSERT that takes its opening, content, closing, wrap and spacing
   * settings from the INSERT_* values.
   */
  internal class SqlCortegeLikeParenthesizedListBlock : SqlParenthesizedListBlock() {

    override fun determineRole(node: ASTNode): BlockRole {
      // Any child the base class leaves roleless becomes an ELEMENT, so it takes part in the list
      // layout.
      var r = super.determineRole(node)
      if (r == BlockRole.NOTHING) r = BlockRole.ELEMENT
      return r
    }

    override fun userOpeningSetting(): Int = context.sql.INSERT_OPENING

    override fun userContentSetting(): Int = context.sql.INSERT_CONTENT

    override fun userClosingSetting(): Int = context.sql.INSERT_CLOSING

    override fun userWrapSetting(): Int = context.sql.INSERT_EL_WRAP

    /**
     * INSERT_EL_COMMA, falling back to QUERY_EL_COMMA when it is -1.
     */
    override fun userDelimiterSetting(): Int {
      val i = context.sql.INSERT_EL_COMMA
      return if (i != -1) i else (context.sql.QUERY_EL_COMMA)
    }

    override fun userSpaceWithinParentheses(): Boolean = context.sql.INSERT_SPACE_WITHIN_PARENTHESES
  }

  /**
   * UPDATE section with a fixed elements-line setting of 1.
   */
  internal class UpdateSection : QuerySection() {
    override fun userElementsLineSetting() = 1
  }

  /**
   * DELETE section with a fixed elements-line setting of 1.
   */
  internal class DeleteSection : QuerySection() {
    override fun userElementsLineSetting() = 1
  }

  /**
   * Upsert tail of an INSERT, such as ON DUPLICATE KEY UPDATE or ON CONFLICT ... DO UPDATE SET,
   * kept on one section with a fixed elements-line setting of 1.
   */
  internal class OnSection : QuerySection() {
    override fun flowPatterns() = patterns
    override fun userElementsLineSetting() = 1

    private companion object {

      /**
       * The UPDATE and SET patterns run up to an ON keyword, so a following ON starts a new piece.
       */
      val patterns: List<FlowPattern> = listOf(

          // INSERT INTO t ... ON ...
          followedBy(matchType(SqlCommonKeywords.SQL_ON), ElementTypeSetContinuePattern(setOf(SQL_DUPLICATE, SQL_KEY, SQL_CONFLICT, SQL_CONSTRAINT), OnSectionConflict)),

          // INSERT INTO t ... ON CONFLICT ... DO ...
          followedBy(matchType(SqlCommonKeywords.SQL_DO), ElementTypeSetContinuePattern(setOf(SQL_UPDATE), OnSectionDoUpdate)),

          // INSERT INTO t ... ON DUPLICATE KEY UPDATE ...
          // INSERT INTO t ... ON CONFLICT UPDATE ...
          followedBy(matchType(SqlCommonKeywords.SQL_UPDATE), EndExcElementContinuePattern(emptySet(), setOf(SQL_ON), BlockRole.NOTHING, OnSectionUpdate)),

          // INSERT INTO t ... ON CONFLICT ... DO UPDATE SET ...
          followedBy(matchType(SqlCommonKeywords.SQL_SET), EndExcElementContinuePattern(emptySet(), setOf(SQL_ON), BlockRole.NOTHING, OnSectionSet)),

          SingletonPattern(matchType(SqlCompositeElementTypes.SQL_SET_CLAUSE), BlockRole.NOTHING, OnSectionSetClause)
      )
    }
  }

  /**
   * SET list of assignments that uses the SET_* settings.
   */
  internal class SetSection : WordAndListSection() {
    override fun flowPatterns() = patterns

    override fun tabifyContent() {
      // With SET_ALIGN_EQUAL_SIGN on, the `=` inside each assignment lines up in one column.
      if (context.sql.SET_ALIGN_EQUAL_SIGN) tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.SET_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.SET_EL_WRAP

    override fun userCommaSetting() = context.sql.SET_EL_COMMA

    private companion object {
      /**
       * Words that may follow the first keyword of a SET prefix, so forms like ON DUPLICATE KEY
       * UPDATE can form the prefix.
       */
      private val additionalPrefixWords = setOf(SqlCommonKeywords.SQL_ON, SqlCommonKeywords.SQL_DUPLICATE, SqlCommonKeywords.SQL_KEY, SqlCommonKeywords.SQL_UPDATE)
      private val patterns: List<FlowPattern> = WordAndListSection.commonPatterns + listOf(
          RowPattern(0, 1, listOf(matchAnyKeyword(), matchType(additionalPrefixWords)), BlockRole.PREFIX, SetSectionPrefix),
          SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_SET_ASSIGNMENT), BlockRole.ELEMENT, SetSectionAssignment)
      )
    }
  }

  /**
   * WITH list of named query definitions that uses the WITH_* settings.
   */
  internal class WithSection : WordAndListSection() {
    override fun flowPatterns() = patterns

    override fun tabifyContent() {
      // With WITH_ALIGN_AS on, the AS of each named query lines up in one column.
      if (context.sql.WITH_ALIGN_AS) tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.WITH_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.WITH_EL_WRAP

    override fun userCommaSetting() = context.sql.WITH_EL_COMMA

    private companion object {
      private val patterns = WordAndListSection.commonPatterns + listOf(
          SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION), BlockRole.ELEMENT, WithSectionQuery)
      )
    }
  }

  /**
   * SELECT list. It handles a leading asterisk, ALL, DISTINCT or TOP options and alignment of
   * aliases, and uses the SELECT_* settings.
   */
  internal class SelectSection : WordAndListSection() {
    /**
     * patterns2 makes SELECT alone the prefix and turns ALL, DISTINCT or TOP into the first
     * element; it is used when SELECT_NEW_LINE_AFTER_ALL_DISTINCT is set and the elements-line
     * setting is not 101.
     */
    override fun flowPatterns() = if (userElementsLineSetting() != 101 && context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT) patterns2 else patterns1

    /**
     * Detects a leading asterisk right after the blocks are produced, so determineWrapFirstElement
     * and the keep-collapsed limit can use it.
     */
    override fun produceNestedBlocks() {
      super.produceNestedBlocks()
      // The iterable's first() gives null if the pattern gave no element block, as for a SELECT with
      // no elements yet; the type check below then skips it.
      val b1e = nestedBlocks.filter(BlockRole.ELEMENT).first()
      if (b1e is SqlQueryBlock.SelectElement) {
        b1e.grow()
        firstIsAsterisk = b1e.isAsterisk
      }
    }

    /**
     * True only when the first element is a SelectElement whose essence is `*`.
     */
    private var firstIsAsterisk = false

    /**
     * A leading `*` keeps the first element on the SELECT line whatever the elements-line setting
     * says.
     */
    override fun determineWrapFirstElement(): Boolean {
      if (firstIsAsterisk) return false
      else return super.determineWrapFirstElement()
    }

    /**
     * Runs only with SELECT_ALIGN_AS on and a wrap setting other than 3. It first checks whether
     * any element has a name before its expression (ALIAS1) or an alias after it (ALIAS2), then
     * aligns only the parts that occur.
     */
    override fun tabifyContent() {
      if (context.sql.SELECT_ALIGN_AS && context.sql.SELECT_EL_WRAP != 3) {

        var hasAliases1 = false
        var hasAliases2 = false
        for (it in nestedBlocks.filter(BlockRole.ELEMENT).filter(SqlFlowBlock::class.java)) {
          hasAliases1 = hasAliases1 || it.nestedBlocks.filter(BlockRole.ALIAS1).isNotEmpty()
          hasAliases2 = hasAliases2 || it.nestedBlocks.filter(BlockRole.ALIAS2).isNotEmpty()
        }

        if (hasAliases1) {
          // With QUERY_ALIGN_ELEMENTS on, the ALIAS1 column is left alone, since the elements are
          // already aligned by their start.
          if (!context.sql.QUERY_ALIGN_ELEMENTS) {
            tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS1)
          }
          tabifyInner(BlockRole.ELEMENT, BlockRole.EQ)
        }
        if (hasAliases1 && hasAliases2) {
          tabifyInner(BlockRole.ELEMENT, BlockRole.BODY)
        }
        if (hasAliases2) {
          tabifyInner(BlockRole.ELEMENT, BlockRole.AS)
          tabifyInner(BlockRole.ELEMENT, BlockRole.ALIAS2)
        }

        // If a compound element's first nested block got its own alignment, the element's outer
        // alignment is cleared, leaving the inner column to position it.
        for (b in nestedBlocks) {
          if (b.myAlign != null && !b.isLeaf()) {
            val firstNestedSqlBlock = b.firstNestedSqlBlock
            if (firstNestedSqlBlock != null) {
              val inn = firstNestedSqlBlock
              if (inn.myAlign != null) {
                b.myAlign = null
              }
            }
          }
        }
      }
    }

    /**
     * When the query may collapse and the section is shorter than lengthThresholdMin, nothing
     * expands; otherwise it expands only under SELECT_EL_WRAP 1 with more elements than
     * SELECT_KEEP_N_ITEMS_IN_LINE.
     */
    override fun userRequiresExpand(): Boolean = when {
      thisQuery.isAllowedToCollapse && minLength < context.lengthThresholdMin -> false
      else -> {
        context.sql.SELECT_EL_WRAP == 1 && countOfElements > context.sql.SELECT_KEEP_N_ITEMS_IN_LINE
      }
    }

    /**
     * The limit is at least SELECT_KEEP_N_ITEMS_IN_LINE; under setting 101 the floor comes from
     * the leading-asterisk flag, otherwise it is 1.
     */
    override fun userNumberOfElementsToKeepCollapsed(): Int {
      return max(context.sql.SELECT_KEEP_N_ITEMS_IN_LINE, if (userElementsLineSetting() == 101) firstIsAsterisk.toInt() else 1)
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.SELECT_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.SELECT_EL_WRAP

    override fun userCommaSetting() = context.sql.SELECT_EL_COMMA

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      // After a separate prefix block, a multi-row section with SELECT_NEW_LINE_AFTER_ALL_DISTINCT
      // on starts a new line; otherwise one space.
      return if (block1 is SelectSeparatedPrefix) {
        if (context.sql.SELECT_NEW_LINE_AFTER_ALL_DISTINCT && shape == DECIDED_TO_MULTI_ROWS) {
          context.makeBreak()
        }
        else {
          context.makeSpace()
        }
      }
      else super.decideSpacing(block1, block2)
    }

    private companion object {
      /**
       * SELECT, SELECT options and TOP clauses together form the prefix, and expressions, with or
       * without AS, are the elements.
       */
      val patterns1: List<FlowPattern> = listOf(
          SingletonPattern(null, null, matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT, SelectSectionComment),
          TypePattern(0, 1, matchType(SQL_SELECT, SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE), BlockRole.PREFIX, SelectSectionPrefix),
          SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_AS_EXPRESSION), BlockRole.ELEMENT, SelectSectionAsExpression),
          SingletonPattern(1, null, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT, SelectSectionExpression),
          SingletonPattern(1, null, matchType(SqlCommonTokens.SQL_COMMA), BlockRole.DELIMITER, SelectSectionComma)
      )
      /**
       * SELECT alone is the prefix and at most one option or TOP clause becomes the first element,
       * which configureFormattingAttributes detects through firstIsAllOrDistinct.
       */
      val patterns2: List<FlowPattern> = listOf(
          SingletonPattern(null, null, matchType(SqlTokens.SQL_LINE_COMMENT), BlockRole.LINE_COMMENT, SelectOptionsSectionComment),
          TypePattern(0, 1, matchType(SQL_SELECT), BlockRole.PREFIX, SelectOptionsSectionSelect),
          TypePattern(1, 1, matchType(SqlCompositeElementTypes.SQL_SELECT_OPTION, SqlCompositeElementTypes.SQL_TOP_CLAUSE), BlockRole.ELEMENT, SelectOptionsSectionOption),
          SingletonExpandPattern(1, null, matchType(SqlCompositeElementTypes.SQL_AS_EXPRESSION), BlockRole.ELEMENT, SelectOptionsSectionAsExpression),
          SingletonPattern(1, null, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT, SelectOptionsSectionExpression),
          SingletonPattern(1, null, matchType(SqlCommonTokens.SQL_COMMA), BlockRole.DELIMITER, SelectOptionsSectionComma)
      )
    }
  }

  /**
   * FROM list of table items; joins inside an item force the section to several rows and control
   * how aliases line up.
   */
  internal class FromSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    override fun whetherSectionToIndent() = true

    override fun userElementsLineSetting(): Int {
      val i = context.sql.FROM_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.FROM_EL_WRAP

    override fun userCommaSetting() = context.sql.FROM_EL_COMMA

    /**
     * Set in tuneNestedNodesAfterAnalysis when any table element counted at least one join.
     */
    var hasJoins = false

    override fun tuneNestedNodesAfterAnalysis() {
      super.tuneNestedNodesAfterAnalysis()
      for (it in JBIterable.from(nestedBlocks).filter(PrimaryTableElement::class.java)) {
        hasJoins = hasJoins || it.countOfJoins > 0
      }
      // Two or more tables with any join force multiple rows, e.g. `FROM a JOIN b ON x, c`.
      if (countOfElements > 1 && hasJoins) {
        shape = DECIDED_TO_MULTI_ROWS
      }
    }

    /**
     * With FROM_ONLY_JOIN_INDENT set (above -1) and at most one element or delimiter, the element
     * alignment is dropped so the join indent rule controls the layout.
     */
    override fun toAlignElements(): Boolean {
      return if (context.sql.FROM_ONLY_JOIN_INDENT > -1 && countOfElements + countOfDelimiters <= 1) false
             else super.toAlignElements()
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()

      // Runs after the base layout; with FROM_ALIGN_ALIASES on, every AS and every trailing alias
      // of every joined table in the whole section shares one of two columns.
      if (context.sql.FROM_ALIGN_ALIASES) {
        val a1 = makeLeftAlignmentBS()
        val a2 = makeLeftAlignmentBS()
        val iterable = JBIterable.from(nestedBlocks.filter(BlockRole.ELEMENT))
          .filter(PrimaryTableElement::class.java)
          .flatten(PrimaryTableNestedBlocks)
          .filter(BlockRole.ELEMENT)
          .filter(SecondaryTableElement::class.java)
          .flatten(JoinedTableNestedBlocks)
        for (it in iterable) {
          if (it.role === BlockRole.AS) it.myAlign = a1
          if (it.role === BlockRole.ALIAS2) it.myAlign = a2
        }
      }
    }

    /**
     * Expands with at least two tables when there are joins or the wrap setting is 1; unlike the
     * base rule it does not check whether the query may collapse.
     */
    override fun userRequiresExpand() = countOfElements >= 2 && (hasJoins || userWrapSetting() == 1)

    private companion object {
      // Node types accepted as FROM elements: plain and aliased tables, parenthesized queries, and
      // join expressions.
      private val elementTypes = setOf(
        SqlCompositeElementTypes.SQL_TABLE_REFERENCE,
        SqlCompositeElementTypes.SQL_AS_EXPRESSION,

        // Oracle
        // SELECT * FROM (SELECT * FROM tbl)

        // MySQL
        // SELECT * FROM (tbl)
        SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION,
        SqlCompositeElementTypes.SQL_JOIN_EXPRESSION,
        SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION
      )

      private val patterns = WordAndListSection.commonPatterns + listOf(
        SingletonPattern(1, null, matchType(elementTypes), BlockRole.ELEMENT, FromSectionTable)
      )
    }
  }

  /**
   * WHERE, HAVING or CONNECT BY condition list whose delimiters are the AND or OR words of the
   * top-level condition.
   */
  internal class WhereSection : WordAndListSection() {

    /**
     * SQL_NO is the starting value and is checked later as a sign that no AND or OR delimiter was
     * found.
     */
    override var delimiterType: SqlTokenType = SqlCommonKeywords.SQL_NO

    override fun flowPatterns() = patterns

    override fun whetherSectionToIndent() = true

    /**
     * Word widths used to place a comma-first AND or OR under the prefix.
     */
    override val delimiterLength: Int
      get() = when (delimiterType) {
        SqlCommonKeywords.SQL_OR -> 2
        SqlCommonKeywords.SQL_AND -> 3
        else -> 1
      }

    /**
     * Flattening runs only after the delimiter is known, so `a = 1 AND b = 2 AND c = 3` becomes
     * three conditions with AND delimiters, while binary expressions without that word stay whole.
     */
    override fun adjustNestedNodes() {
      super.adjustNestedNodes()
      determinePrimaryDelimiter()
      if (delimiterType !== SqlCommonKeywords.SQL_NO) {
        flattenNestedNodes {
          it.elementType === SqlCompositeElementTypes.SQL_BINARY_EXPRESSION && it.hasChildNode(delimiterType)
        }
      }
    }

    /**
     * Takes the first AND or OR among the direct children of the first binary expression; the
     * first one found wins.
     */
    private fun determinePrimaryDelimiter() {
      nestedNodes.firstOrNull { it.elementType === SqlCompositeElementTypes.SQL_BINARY_EXPRESSION }?.let { node ->
        for (child in node.children()) {
          val type = child.elementType
          if (type === SqlCommonKeywords.SQL_OR || type === SqlCommonKeywords.SQL_AND) {
            delimiterType = type as SqlTokenType
            return
          }
        }
      }
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.WHERE_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.WHERE_EL_WRAP

    /**
     * WHERE_EL_BOUND acts as the comma setting, so it decides whether AND and OR lead or trail
     * lines.
     */
    override fun userCommaSetting(): Int = context.sql.WHERE_EL_BOUND

    private companion object {
      private val patterns = WordAndListSection.commonPatterns + listOf(
          SingletonPattern(1, null, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT, WhereSectionCondition),
          SingletonPattern(1, null, matchType(SqlCommonKeywords.SQL_OR, SqlCommonKeywords.SQL_AND), BlockRole.DELIMITER, WhereSectionAndOr)
      )
    }
  }

  /**
   * GROUP BY, ORDER BY and HAVING style lists of expressions with ASC or DESC alignment.
   */
  internal class GroupOrderSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    /**
     * In a query containing a union, a section starting with ORDER is not indented; every other
     * case opts in.
     */
    override fun whetherSectionToIndent(): Boolean {
      if (thisQuery.isUnion) {
        nestedNodes.firstOrNull()?.let {
          if (it.elementType === SqlCommonKeywords.SQL_ORDER) return false
        }
      }
      return true
    }

    /**
     * ASC and DESC get the AMENDMENT role so tabifyContent can align them.
     */
    override fun determineRole(node: ASTNode): BlockRole {
      val elementType = node.elementType
      return if (elementType == SqlCommonKeywords.SQL_ASC || elementType == SqlCommonKeywords.SQL_DESC) {
        BlockRole.AMENDMENT
      }
      else super.determineRole(node)
    }

    override fun tabifyContent() {
      if (context.sql.ORDER_ALIGN_ASC_DESC) {
        tabify(BlockRole.AMENDMENT)
      }
    }

    override fun userElementsLineSetting(): Int {
      val i = context.sql.ORDER_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.ORDER_EL_WRAP

    override fun userCommaSetting() = context.sql.ORDER_EL_COMMA

    private companion object {
      private val patterns = WordAndListSection.commonPatterns + listOf(
          // SELECT * FROM tbl GROUP BY a || 1;
          SingletonPattern(1, null, matchElementClass(SqlExpression::class.java), BlockRole.ELEMENT, GroupOrderExpression)
      )
    }
  }

  /**
   * Section kept on one line: it never requires expansion, drops user line breaks and uses safe
   * spacing without breaks.
   */
  internal open class OneLineSection : QuerySection() {

    override fun userElementsLineSetting() = 1

    override fun userRequiresExpand() = false

    override fun whetherSectionToIndent() = true

    override fun preserveUserLineBreaks() = false

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      // Pairs where either block passes the SymbolBlock test keep the inherited spacing; all other
      // pairs use safe spacing.
      val preserve = SymbolBlock
      return when {
        preserve(block1) -> super.decideSpacing(block1, block2)
        preserve(block2) -> super.decideSpacing(block1, block2)
        else -> context.makeSafeSpacing(false)
      }
    }
  }

  /**
   * One-line RETURNING section that may contain an INTO part.
   */
  internal class ReturningSection : OneLineSection() {

    private var theIntoBlock: SqlBlock? = null

    /**
     * Records only the first INTO block; it does not call the parent version.
     */
    override fun considerBlock(block: SqlBlock) {
      if (primaryElementType(block) === SqlCommonKeywords.SQL_INTO && theIntoBlock == null) theIntoBlock = block
    }

    override fun configureFormattingAttributes() {
      super.configureFormattingAttributes()
      // Applied after the base attributes so the INTO block's indent is removed.
      theIntoBlock?.myIndent = NONE_INDENT
    }
  }

  /**
   * Output list of column references that reuses the SET_* settings.
   */
  internal class OutputSection : WordAndListSection() {

    override fun flowPatterns() = patterns

    override fun userElementsLineSetting(): Int {
      val i = context.sql.SET_EL_LINE
      return if (i != -1) i else context.sql.QUERY_EL_LINE
    }

    override fun userWrapSetting() = context.sql.SET_EL_WRAP

    override fun userCommaSetting() = context.sql.SET_EL_COMMA

    private companion object {
      private val patterns = WordAndListSection.commonPatterns + listOf(
          SimplePattern(0, 1, matchAnyKeyword(), matchAnyKeyword(), false, BlockRole.PREFIX, OutputSectionPrefix),
          SingletonPattern(1, null, matchType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE), BlockRole.ELEMENT, OutputSectionColumn)
      )
    }
  }

  /**
   * LIMIT or OFFSET clause kept on one line.
   */
  internal class LimitSection : OneLineSection()

  /**
   * UNION, INTERSECT or MINUS word section with elements-line setting 0.
   */
  internal class UnionSection : QuerySection() {

    override fun userElementsLineSetting() = 0

    /**
     * Single spaces between all its blocks, so `UNION ALL` stays on one line.
     */
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock) = context.makeSpace()
  }

  /**
   * Fallback section with elements-line setting 0 that opts into the mode 2 indent.
   */
  internal class UnknownSection : QuerySection() {

    override fun userElementsLineSetting() = 0

    override fun whetherSectionToIndent() = true
  }

  /**
   * Marks element blocks that can be egyptian; WordAndListSection.decideSpacing skips forced
   * breaks around those that are.
   */
  internal interface SectionElement {
    fun isEgyptian(): Boolean { return false }
  }

  internal class SetAssignment : SqlNodeBlock()

  /**
   * WITH definition block with a name, AS and a parenthesized body.
   */
  internal class CTE : SqlNodeBlock() {

    /**
     * Role counts are passed up to an enclosing flow block instead of being kept here.
     */
    override fun countRole(role: BlockRole) {
      parent?.let {
        if (it is SqlFlowBlock) it.countRole(role)
      }
    }

    override fun flowPatterns() = patterns

    override fun configureFormattingAttributes() {
      // Only the AS keyword gets a NORMAL wrap, so a long definition can break there.
      nestedBlocks.find(SqlCommonKeywords.SQL_AS)?.myWrap = makeWrap(WrapType.NORMAL)
    }

    companion object {
      val patterns: List<FlowPattern> = listOf(
        SingletonPattern(matchType(SqlCompositeElementTypes.SQL_IDENTIFIER), BlockRole.ALIAS1, CteName),
        SingletonPattern(matchType(SqlCommonKeywords.SQL_AS), BlockRole.AS, CteAs),
        followedBy(matchType(SqlCommonTokens.SQL_LEFT_PAREN), EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN), emptySet(), BlockRole.BODY, CteBody))
      )
    }
  }

  /**
   * Separate SELECT prefix block whose inner blocks are joined with safe spacing and no line
   * breaks.
   */
  internal class SelectSeparatedPrefix : SqlRangeBlock() {
    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      return context.makeSafeSpacing(false)
    }
  }

  /**
   * One SELECT list item: an optional leading name with `=`, the expression (its essence) and an
   * optional alias after it.
   */
  internal class SelectElement : SqlRangeBlock(), SectionElement {

    /**
     * Egyptian only when the essence is a parenthesized query and SUBQUERY_CONTENT is 2.
     */
    override fun isEgyptian(): Boolean {
      val t = essence?.let { primaryElementType(it) }
      return t == SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION && context.sql.SUBQUERY_CONTENT == 2
    }

    override fun countRole(role: BlockRole) {
      parent?.let {
        if (it is SqlFlowBlock) it.countRole(role)
      }
    }

    internal var essence: SqlBlock? = null
    internal var isAsterisk = false

    override fun getDebugNameSuffix(): String? {
      return if (isAsterisk) "*" else null
    }

    /**
     * Every expression node is wrapped in an essence block with the BODY role; other nodes use the
     * default block.
     */
    override fun makeBlock(node: ASTNode): SqlBlock {
      val block =
        if (node is SqlExpression) {
            val e = SelectElementEssence()
            e.setup(this, node)
            withRole(e, BlockRole.BODY)
        }
        else
        super.makeBlock(node)
      return block
    }

    /**
     * An alias seen before the essence becomes ALIAS1 and one after it becomes ALIAS2; isAsterisk
     * stays true once any essence is an asterisk.
     */
    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      if (block is SelectElementEssence) {
        essence = block
        isAsterisk = isAsterisk || block.isAsterisk
      } else
      if (block is SqlAliasBlock) {
        block.role = if (essence == null) BlockRole.ALIAS1 else BlockRole.ALIAS2
      }
    }

    override fun flowPatterns() = patterns

    private companion object {
      val patterns: List<FlowPattern> = listOf(

          SingletonPattern(matchType(SqlCompositeElementTypes.SQL_IDENTIFIER), BlockRole.NOTHING, SelectElementName),

          SingletonPattern(matchType(SqlCommonTokens.SQL_OP_EQ), BlockRole.EQ, SelectElementEq),

          SingletonPattern(matchType(SqlCommonKeywords.SQL_AS), BlockRole.AS, SelectElementAs),

          SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE), BlockRole.BODY, SelectElementColumn),

          SingletonPattern(matchType(SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE), BlockRole.BODY, SelectElementShortColumn),

          SingletonPattern(matchType(SqlCommonTokens.SQL_COMMA), BlockRole.DELIMITER, SelectElementComma)
      )
    }
  }

  /**
   * Essence block of a select element, marked complete in every case.
   */
  internal class SelectElementEssence : SqlNodeBlock() {

    // The essence of a "select element" is an expression such as `a + b` in `select a + b as Alias`

    internal val isAsterisk: Boolean get() = blockNode.isSymbol('*')

    // an asterisk has no nested children
    override fun listTheChildren(): List<ASTNode> = if (isAsterisk) emptyList() else listOf(blockNode)

    /**
     * Always reports complete, so the select element's completeness does not depend on it.
     */
    override fun incomplete() = false

  }

  /**
   * One FROM item with its joins; produceNestedBlocks splits it into table pieces with JOIN
   * phrases between them as delimiters.
   */
  internal class PrimaryTableElement : SqlNodeBlock(), SectionElement {

    /**
     * Egyptian when SUBQUERY_CONTENT is 2 and its first or last table piece is an egyptian one.
     */
    override fun isEgyptian(): Boolean {
      if (context.sql.SUBQUERY_CONTENT != 2) return false
      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()
      if (b1 is SecondaryTableElement && b1.isEgyptian) return true
      if (b2 is SecondaryTableElement && b2.isEgyptian) return true
      return false
    }

    var countOfJoins = 0
    var joinAlign: Alignment? = null

    /**
     * Cast assumes the parent is a FromSection; configureFormattingAttributes reads its element
     * count through it.
     */
    val parentSection get() = parent as FromSection

    /**
     * Each DELIMITER role counted here is a join phrase, so this is the number of joins.
     */
    override fun countRole(role: BlockRole) {
      if (role == BlockRole.DELIMITER) countOfJoins++
    }

    /**
     * A parenthesized query is kept as one child instead of being opened up.
     */
    override fun listTheChildren(): List<ASTNode> =
      if (blockNode.elementType === SqlCompositeElementTypes.SQL_PARENTHESIZED_QUERY_EXPRESSION) listOf(blockNode)
      else super.listTheChildren()

    /**
     * Nested join expressions are flattened so a chain like `a JOIN b JOIN c` becomes one flat
     * node list.
     */
    override fun whetherToFlatten(node: ASTNode) = node.elementType === SqlCompositeElementTypes.SQL_JOIN_EXPRESSION

    /**
     * When the FROM elements-line setting (falling back to QUERY_EL_LINE) is 1, table pieces get
     * no indent.
     */
    override fun defaultChildIndent(block: SqlBlock): Indent {
      if (block.role == BlockRole.ELEMENT) {
        val i = context.sql.FROM_EL_LINE
        val elLine = if (i != -1) i else context.sql.QUERY_EL_LINE
        if (elLine == 1) return NONE_INDENT
      }
      return super.defaultChildIndent(block)
    }

    /**
     * FROM_WRAP_JOIN_1 forces breaks once there is a join; FROM_WRAP_JOIN_2 only once there are at
     * least two.
     */
    val forceWrap1: Boolean get() = context.sql.FROM_WRAP_JOIN_1 && countOfJoins >= 1
    val forceWrap2: Boolean get() = context.sql.FROM_WRAP_JOIN_2 && countOfJoins >= 2

    /**
     * Scans from p for the next run of join words. Nodes before the run become a table piece; the
     * run becomes a JoinPhrase delimiter. `t1 LEFT JOIN t2 ON x` gives [t1], [LEFT JOIN], [t2 ON
     * x]. With no run left, the rest forms the last piece; a leading run creates no empty piece.
     */
    override fun produceNestedBlocks(nodes: List<ASTNode>) {

      var p = 0
      val n = nodes.size

      while (p < n) {

        val join = findConsequence(nodes, p, JoinWordNode)

        val e = join?.start ?: n
        if (p < e) {
          val elementBlock = SecondaryTableElement()
          elementBlock.setup(this, nodes.subList(p, e))
          elementBlock.role = BlockRole.ELEMENT
          addNestedBlock(elementBlock)
        }
        join ?: break
        p = join.endInclusive + 1

        val joinBlock = JoinPhrase()
        joinBlock.setup(this, nodes.subList(join.first, join.endInclusive + 1))
        joinBlock.role = BlockRole.DELIMITER
        addNestedBlock(joinBlock)

      }
    }

    override fun configureFormattingAttributes() {

      // A single table without joins keeps its default attributes.
      if (countOfJoins == 0) return

      val s = context.sql

      val w1: Wrap
      val w2: Wrap

      // Equal force flags share one Wrap for all joins (ALWAYS or CHOP_DOWN_IF_LONG); otherwise
      // the first join and the later ones get separate wraps.
      if (forceWrap1 == forceWrap2) {
        w1 = makeWrap(if (forceWrap1) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
        w2 = w1
      }
      else {
        w1 = makeWrap(if (forceWrap1) WrapType.ALWAYS else WrapType.NORMAL)!!
        w2 = makeWrap(if (forceWrap2) WrapType.ALWAYS else WrapType.CHOP_DOWN_IF_LONG)!!
      }

      // The special join indent applies only when FROM_ONLY_JOIN_INDENT is above -1 and the FROM
      // section has one element: value 1 gives a normal indent, value 2 none. Otherwise
      // FROM_INDENT_JOIN picks a normal indent or a zero-space indent, both relative to the direct
      // parent.
      val unindentJoins = s.FROM_ONLY_JOIN_INDENT > -1 && parentSection.countOfElements == 1
      val i: Indent = when {
                        unindentJoins && s.FROM_ONLY_JOIN_INDENT == 1 -> NORMAL_INDENT
                        unindentJoins && s.FROM_ONLY_JOIN_INDENT == 2 -> NONE_INDENT
                        s.FROM_INDENT_JOIN -> getNormalIndent(true)
                        else -> getSpaceIndent(0, true)
        }

      // A left alignment shared by all join words when QUERY_ALIGN_ELEMENTS is on and the special
      // indent does not apply; ON conditions can reuse it.
      joinAlign = if (s.QUERY_ALIGN_ELEMENTS && !unindentJoins) makeLeftAlignment() else null

      val joinWords = nestedBlocks.filter(BlockRole.DELIMITER)
      for ((index, jw) in joinWords.withIndex()) {
        if (index == 0) {
          jw.myWrap = w1
        }
        if (index >= 1) {
          jw.myWrap = w2
        }

        jw.myIndent = i
        jw.myAlign = joinAlign
      }

      // The tables after the first share one alignment, so joined table names line up.
      if (s.FROM_ALIGN_JOIN_TABLES) {
        val a2 = makeLeftAlignmentBS()
        for (it in nestedBlocks.filter(BlockRole.ELEMENT).skip(1)) {
          it.myAlign = a2
        }
      }
    }

    /**
     * Expands whenever a join-wrap setting forces breaks.
     */
    override fun userRequiresExpand(): Boolean {
      return forceWrap1 || forceWrap2
    }
  }

  /**
   * One table piece between joins: a body (table or subquery), an optional AS and alias, and
   * optional ON or USING conditions.
   */
  internal class SecondaryTableElement : SqlRangeBlock() {

    /**
     * Egyptian when the body is a parenthesized subquery and SUBQUERY_CONTENT is 2.
     */
    internal val isEgyptian get() = body is SqlParenthesizedSubqueryBlock && context.sql.SUBQUERY_CONTENT == 2

    override fun flowPatterns() = patterns

    override fun adjustNestedNodes() {
      // AS expressions are flattened so the table, AS and alias each become their own block with a
      // role.
      flattenNestedNodes(AsExpressionNode)
    }

    override fun determineRole(node: ASTNode): BlockRole {
      val elementType = node.elementType
      val role =
          when {
            elementType == SqlCommonKeywords.SQL_AS -> BlockRole.AS
            elementType == SqlCompositeElementTypes.SQL_IDENTIFIER -> BlockRole.ALIAS2
            elementType == SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE || elementType == SqlCompositeElementTypes.SQL_USING_CLAUSE-> BlockRole.AMENDMENT
            elementType == SqlCommonTokens.SQL_PERIOD -> BlockRole.NOTHING
            else -> {
              var r = super.determineRole(node)
              // Anything the base class leaves roleless or marks as an element becomes the BODY,
              // so body is the last such block seen.
              if (r === BlockRole.NOTHING || r === BlockRole.ELEMENT) r = BlockRole.BODY
              r
            }
          }
      return role
    }

    var body: SqlBlock? = null

    var hasCondition = false

    override fun considerBlock(block: SqlBlock) {
      super.considerBlock(block)
      when (block.role) {
          BlockRole.BODY -> body = block
          BlockRole.AMENDMENT -> hasCondition = true
          else -> Unit
      }
    }

    override fun configureFormattingAttributes() {
      val s = context.sql

      // Each ON or USING condition breaks always when FROM_WRAP_ON is set, else normally; its
      // indent follows FROM_PLACE_ON, and values outside the listed ones reuse this piece's own
      // indent.
      for (it in nestedBlocks.filter(BlockRole.AMENDMENT)) {
        it.myWrap = makeWrap(if (s.FROM_WRAP_ON) WrapType.ALWAYS else WrapType.NORMAL)
        val indent: Indent? = when (s.FROM_PLACE_ON) {
          10 -> if (s.FROM_ONLY_JOIN_INDENT == 1) NORMAL_INDENT else NONE_INDENT
          11 -> NORMAL_INDENT
          12 -> getContinuationIndent()
          20 -> getSpaceIndent(0, true)
          21 -> getNormalIndent(true)
          else -> myIndent
        }
        it.myIndent = indent
        // Value 10 reuses the parent's join alignment, so the condition lines up with the JOIN
        // words; every other value clears the alignment.
        val alignment: Alignment? = if (s.FROM_PLACE_ON == 10) {
                                      (parent as? PrimaryTableElement)?.joinAlign
                                    } else {
                                      null
                                    }
        it.myAlign = alignment
      }
    }

    /**
     * A piece with a condition expands when FROM_WRAP_ON is on.
     */
    override fun userRequiresExpand(): Boolean {
      return hasCondition && context.sql.FROM_WRAP_ON
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
      val r1 = block1.role
      val r2 = block2.role
      // The alias stays on the line of the table or AS before it, with one space and no kept line
      // break.
      return if ((r1 == BlockRole.BODY || r1 == BlockRole.AS) && r2 == BlockRole.ALIAS2) {
          context.makeSpace(keepLineBreaks = false)
      } else super.decideSpacing(block1, block2)
    }

    private companion object {
      val patterns: List<FlowPattern> = listOf(

          // table (subquery)
          followedBy(matchType(SqlCommonTokens.SQL_LEFT_PAREN), EndIncElementContinuePattern(setOf(SqlCommonTokens.SQL_RIGHT_PAREN), emptySet(), JoinedTableParenthesized)),

          // A bounded by `
          StartStopPattern(null, null, matchTypeName("BQ_DELIMITED_TOKEN_START"), matchTypeName("BQ_DELIMITED_TOKEN_END"), BlockRole.NOTHING, JoinedTableDelimitedName),

          // join conditions
          SingletonPattern(null, null, matchType(SqlCompositeElementTypes.SQL_JOIN_CONDITION_CLAUSE, SqlCompositeElementTypes.SQL_USING_CLAUSE), BlockRole.AMENDMENT, JoinedTableCondition)

      )
    }
  }

  /**
   * Join word run placed between table pieces with the DELIMITER role.
   */
  internal class JoinPhrase : SqlPhraseBlock()

  internal class JoinCondition : SqlNodeBlock()

  /**
   * WHERE condition element that is egyptian when a parenthesized subquery sits at either end of
   * it.
   */
  internal class PredicateElement : SqlRangeBlock(), SectionElement {

    /**
     * Both ends are checked; the last one only when it is a different block from the first.
     */
    override fun isEgyptian(): Boolean {
      if (context.sql.SUBQUERY_CONTENT != 2) return false
      val b1 = nestedBlocks.firstOrNull()
      val b2 = nestedBlocks.lastOrNull()
      if (blockIsEgyptian(b1)) return true
      if (b1 != b2 && blockIsEgyptian(b2)) return true
      return false
    }

    /**
     * Recurses into binary expressions through their first and last nested blocks, so a subquery
     * at either end of a chain of operators counts.
     */
    private fun blockIsEgyptian(b: SqlBlock?): Boolean {
      if (b == null) return false
      return b is SqlParenthesizedSubqueryBlock || (b is SqlBinaryExpressionBlock && (blockIsEgyptian(b.firstNestedSqlBlock) || blockIsEgyptian(b.lastNestedSqlBlock)))
    }
  }

  /**
   * Sections start at the query's own indent; any section indent comes from
   * configureFormattingAttributes.
   */
  override fun defaultChildIndent(block: SqlBlock) = NONE_INDENT

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    if (block1 is InsertSection && block2 is InsertSection) {
      // Between the INSERT and INTO sections: INSERT_INTO_NL value 1 breaks the line, 2 joins with
      // one space, and other values keep the user's line breaks.
      return when (context.sql.INSERT_INTO_NL) {
        1 -> context.makeBreak()
        2 -> context.makeSpace(keepLineBreaks = false)
        else -> context.makeSpace(keepLineBreaks = true)
      }
    }
    return super.decideSpacing(block1, block2)
  }

  /**
   * After grow(), an incomplete preceding section such as `SELECT a,` gets the indent from its own
   * last block, so the next line continues its list; otherwise the query's current indent is used.
   */
  override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
    val block1 = blocks.block1
    block1?.grow()
    if (block1 is QuerySection && block1.incomplete()) {
      val lastLeaf = block1.lastNestedSqlBlock
      return block1.getNewLineIndent(AdjacentBlocks(lastLeaf, null))
    }
    return context.currIndentOf(this)
  }

  override fun getDebugName() = super.getDebugName() + if (isSubQuery) "(sub)" else ""

  companion object {

    /**
     * Clause and instruction wrappers whose children are lifted into the query, so every clause
     * keyword is visible to the section patterns.
     */
    private val nodesToFlatten = setOf(
        SQL_INSERT_DML_INSTRUCTION,
        SQL_UPDATE_DML_INSTRUCTION,
        SQL_DELETE_DML_INSTRUCTION,
        SQL_DML_INSTRUCTION,

        // flatten data
        SQL_VALUES_EXPRESSION,
        SQL_SET_CLAUSE,

        // flatten nested
        SQL_QUERY_EXPRESSION,

        // flatten with clause
        SQL_WITH_QUERY_EXPRESSION,
        SQL_WITH_CLAUSE,

        // flatten Select
        SQL_SELECT_CLAUSE,

        // flatten select into
        SQL_SELECT_INTO_CLAUSE,
        SQL_SELECT_INTO_NEW_TABLE_CLAUSE,

        // flatten From
        SQL_TABLE_EXPRESSION,
        SQL_TABLE_COLUMNS_LIST, SQL_REFERENCE_LIST,
        SQL_FROM_CLAUSE,

        // flatten others
        SQL_WHERE_CLAUSE,
        SQL_HIERARCHICAL_QUERY_CLAUSE,
        SQL_GROUP_BY_CLAUSE,
        SQL_HAVING_CLAUSE,
        SQL_UNION_EXPRESSION,
        SQL_ORDER_BY_CLAUSE,
        SQL_OFFSET_CLAUSE,
        SQL_LIMIT_CLAUSE,

        // toplevel
        SqlCompositeElementTypes.SQL_CLAUSE)

    private val nodeNamesToFlatten = setOf("PG_CONFLICT_ACTION_CLAUSE")

    /**
     * Tokens that start a section; most StartUntilPatterns stop their section at the next of
     * these.
     */
    private val sectionMakers = setOf(
        // INSERT
        SQL_INSERT, SQL_REPLACE, SQL_INTO,
        // ON
        SQL_ON,
        // UPDATE
        SQL_UPDATE,
        SQL_DELETE,
        // SET
        SQL_SET,
        // VALUES
        SQL_VALUES,
        // WITH
        SQL_WITH,
        // SELECT
        SQL_SELECT,
        // FROM
        SQL_FROM,
        // WHERE and ORACLE Hierarchical query
        SQL_WHERE, SQL_START, SQL_CONNECT,
        // GROUP
        SQL_GROUP, SQL_HAVING,
        // UNION
        SQL_UNION, SQL_INTERSECT, SQL_MINUS,
        // ORDER
        SQL_ORDER, SQL_OPTION,
        // RETURNING
        SqlCompositeElementTypes.SQL_RETURNING_CLAUSE,
        // OFFSET
        SQL_OFFSET, SqlCompositeElementTypes.SQL_OFFSET_CLAUSE,
        // LIMIT
        SQL_LIMIT, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE,
        SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE,

        SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE)

    internal val tableJoinWords = setOf(
        SQL_NATURAL,
        SQL_LEFT, SQL_RIGHT, SQL_FULL,
        SQL_INNER, SQL_OUTER,
        SQL_CROSS,
        SQL_LOOP, SQL_HASH, SQL_MERGE,
        SQL_REMOTE,
        SQL_LOOP, SQL_REDUCE, SQL_REPLICATE,  SQL_REDISTRIBUTE,
        SQL_ARRAY,
        SQL_APPLY,
        SQL_JOIN,
        SQL_LATERAL
    )

    /**
     * A union section starts at UNION, INTERSECT or MINUS and keeps following words from this set,
     * so `UNION ALL` is one section.
     */
    private val unionStartWords = setOf(SQL_UNION, SQL_INTERSECT, SQL_MINUS)
    private val unionGluedWords = setOf(SQL_UNION, SQL_INTERSECT, SQL_MINUS, SQL_ALL)
    /**
     * OFFSET and LIMIT are removed from the stop set, so `LIMIT 10 OFFSET 5` stays in one section.
     */
    private val limitStopMartker = sectionMakers - setOf(SQL_OFFSET, SQL_LIMIT)

    /**
     * The ON pattern does not stop at ON, UPDATE or SET, so `ON DUPLICATE KEY UPDATE SET ...`
     * stays in one ON section. START WITH does not stop at WITH. The three RETURNING patterns test
     * their conditions before the plain one.
     */
    private val commonPatterns: List<FlowPattern> = listOf( // order is important!

        // INTO
        StartUntilPattern(null, null, matchType(SQL_INTO), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryIntoSection),

        // ON without ON DUPLICATE
        StartUntilPattern(null, null, matchType(SQL_ON), matchType(sectionMakers - setOf(SQL_ON, SQL_UPDATE, SQL_SET)), true, BlockRole.ELEMENT, QueryOnSection),

        // UPDATE
        StartUntilPattern(null, null, matchType(SQL_UPDATE), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryUpdateSection),

        // DELETE
        StartUntilPattern(null, null, matchType(SQL_DELETE), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryDeleteSection),

        // SET
        StartUntilPattern(null, null, matchType(SQL_SET), matchType(sectionMakers), true, BlockRole.ELEMENT, QuerySetSection),

        // VALUES
        StartUntilPattern(null, null, matchType(SQL_VALUES), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryValuesSection),

        // WITH
        StartUntilPattern(null, null, matchType(SQL_WITH), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryWithSection),

        // SELECT
        StartUntilPattern(null, null, matchType(SQL_SELECT), matchType(sectionMakers), true, BlockRole.ELEMENT, QuerySelectSection),

        // FROM
        StartUntilPattern(null, null, matchType(SQL_FROM), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryFromSection),

        // WHERE | HAVING | CONNECT BY
        StartUntilPattern(null, null, matchType(SQL_WHERE, SQL_HAVING, SQL_CONNECT), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryWhereSection),

        // START WITH
        StartUntilPattern(null, null, matchType(SQL_START), matchType(sectionMakers - SqlCommonKeywords.SQL_WITH), true, BlockRole.ELEMENT, QueryStartWithSection),

        // GROUP BY | ORDER BY
        StartUntilPattern(null, null, matchType(SQL_GROUP, SQL_ORDER), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryGroupOrderSection),

        // OFFSET | LIMIT
        StartUntilPattern(null, null, matchType(SQL_OFFSET, SQL_LIMIT), matchType(limitStopMartker), true, BlockRole.ELEMENT, QueryOffsetLimitSection),
        SimplePattern(null, null, matchType(unionStartWords), matchType(unionGluedWords), false, BlockRole.ELEMENT, QueryUnionSection),

        // OPTION
        StartUntilPattern(null, null, matchType(SQL_OPTION), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryOptionSection),

        // OFFSET 3 ROWS
        // FETCH NEXT 1 ROW ONLY
        SingletonExpandPattern(null, null, matchType(SqlCompositeElementTypes.SQL_OFFSET_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_CLAUSE, SqlCompositeElementTypes.SQL_LIMIT_OFFSET_CLAUSE), BlockRole.ELEMENT, QueryLimitClauseSection),

        // RETURNING
        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, ReturningIntoCondition), BlockRole.ELEMENT, QueryReturningIntoSection),

        // RETURNING
        SingletonExpandPattern(null, null, matchTypeWhen(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, OutputClauseCondition), BlockRole.ELEMENT, QueryOutputSection),

        SingletonExpandPattern(null, null, matchType(SqlCompositeElementTypes.SQL_RETURNING_CLAUSE), BlockRole.ELEMENT, QueryReturningSection),

        // to come at last
        SingletonExpandPattern(null, null, matchType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE), BlockRole.ELEMENT, QueryFlattenSection)

    )

    /**
     * INSERT or REPLACE runs on through INTO, since INTO is removed from the stop set.
     */
    private val insertIntoTogetherPatterns = commonPatterns + listOf(
        StartUntilPattern(null, null, matchType(SQL_INSERT, SQL_REPLACE), matchType(sectionMakers - SQL_INTO), true, BlockRole.ELEMENT, QueryInsertIntoSection)
    )

    /**
     * INSERT or REPLACE stops at INTO, which then opens its own section through the common INTO
     * pattern.
     */
    private val insertIntoSeparatedPatterns = commonPatterns + listOf(
        StartUntilPattern(null, null, matchType(SQL_INSERT, SQL_REPLACE), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryInsertSection)
    )

    /**
     * Adds a PERFORM section for Postgres statements.
     */
    private val postgresQueryPatterns = commonPatterns + listOf(
        StartUntilPattern(null, null, matchType(SQL_PERFORM), matchType(sectionMakers), true, BlockRole.ELEMENT, QueryPerformSection)
    )
  }

}
