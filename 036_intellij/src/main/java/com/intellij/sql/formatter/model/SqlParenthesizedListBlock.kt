/*
 * Formats parenthesized lists from user code-style settings. `analyseOriginalCodeStyle` counts
 * nested blocks by role, records the `PREFIX` and `SUFFIX` blocks, and settles `delimiterPlace`.
 * `configureFormattingAttributes` then uses the opening, content, closing, wrap and delimiter
 * settings to assign wraps, indents and alignments. `decideSpacing` and `getNewLineIndent` read
 * the same settings. The counts and `delimiterPlace` stay zero until analysis runs, so the other
 * methods rely on it having run first.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.sql.formatter.settings.SqlCodeStyleConst
import com.intellij.sql.psi.SqlCommonTokens.SQL_RIGHT_PAREN
import com.intellij.sql.toInt

/**
 * A block representing a list of parenthesized comma or special tokens separated values.
 */
abstract class SqlParenthesizedListBlock : SqlRangeBlock() {
    /**
     * When set, reused as the opening alignment for opening settings 1 and 3 instead of a fresh
     * left alignment.
     */
    var sectionAlignment: Alignment? = null

    /**
     * Filled only by `analyseOriginalCodeStyle` from the roles of the nested blocks.
     */
    protected var countOfElements: Int = 0
    protected var countOfDelimiters: Int = 0

    /**
     * Taken from the `PREFIX` and `SUFFIX` roles. If several blocks share a role, the last one
     * wins.
     */
    var openingBlock: SqlBlock? = null
    var closingBlock: SqlBlock? = null

    /**
     * 0 when there are no delimiters, 1 when delimiters go first, 2 when they go last.
     */
    private var delimiterPlace: Int = 0

    private val delimiter1st: Boolean
        get() = delimiterPlace == 1

    private val delimiterLast: Boolean
        get() = delimiterPlace == 2

    /**
     * The default of 0 leaves the opening untouched. Values above 1 make `userRequiresExpand` true
     * and wrap the prefix.
     */
    @SqlCodeStyleConst.OpeningMagicValues
    protected open fun userOpeningSetting(): Int = 0

    @SqlCodeStyleConst.ContentMagicValues
    protected open fun userContentSetting(): Int = 0

    @SqlCodeStyleConst.ClosingMagicValues
    protected open fun userClosingSetting(): Int = 0

    override fun analyseOriginalCodeStyle() {
        super.analyseOriginalCodeStyle()
        nestedBlocks.forEach { blk ->
            when (blk.role) {
                BlockRole.ELEMENT -> countOfElements++
                BlockRole.DELIMITER -> countOfDelimiters++
                BlockRole.PREFIX -> openingBlock = blk
                BlockRole.SUFFIX -> closingBlock = blk
                else -> Unit
            }
        }
        // The user setting decides first. A value of 0 defers to autodetection, and -1 from either
        // source means delimiters last. Example: setting 0 and autodetect -1 give 2.
        if (countOfDelimiters > 0) {
            delimiterPlace = userDelimiterSetting()
            if (delimiterPlace == 0) {
                delimiterPlace = autodetectDelimiter(context, nestedBlocks)
            }
            if (delimiterPlace == -1) {
                // treat as delimiters last
                delimiterPlace = 2
            }
        } else {
            // no delimiters
            delimiterPlace = 0
        }
    }

    override fun userRequiresExpand(): Boolean {
        // Example: wrap setting 3 with text "(a,\n b)" has two elements and a newline, so the list
        // expands. Wrap setting 1 with one element does not expand.
        return userWrapSetting() == 1 && countOfElements >= 2
                || userWrapSetting() == 3 && countOfElements >= 2 && contains('\n')
                || userOpeningSetting() > 1
                || userClosingSetting() > 1
    }

    override fun configureFormattingAttributes() {
        val wrapPrefix = userOpeningSetting() > 1
        val wrapContent = userContentSetting() > 1
        val wrapSuffix = userClosingSetting() > 1

        // The wrap type follows the decided shape: none for one row, `ALWAYS` for several rows,
        // and `CHOP_DOWN_IF_LONG` while undecided.
        val w1t: WrapType? = when (shape) {
            BlockShape.DECIDED_TO_ONE_ROW -> null
            BlockShape.DECIDED_TO_MULTI_ROWS -> WrapType.ALWAYS
            else -> WrapType.CHOP_DOWN_IF_LONG
        }
        // `w1` is shared by the prefix and the suffix and exists only when one of the three
        // settings exceeds 1. `w2` comes from the wrap setting and goes to delimiters and
        // elements.
        val w1 = if (wrapPrefix || wrapContent || wrapSuffix) makeWrap(w1t) else null
        val w2 = if (userWrapSetting() > 0) makeWrap(userWrapSetting()) else null

        if (wrapPrefix) openingBlock?.myWrap = w1
        if (wrapSuffix) closingBlock?.myWrap = w1

        // The list's own indent follows the opening setting. Settings 3 and 4 make the indent
        // relative to the parent's indent.
        myIndent = when (userOpeningSetting()) {
            2 -> NORMAL_INDENT
            3 -> Indent.getSpaceIndent(0, true)
            4 -> Indent.getNormalIndent(true)
            else -> NONE_INDENT
        }
        openingBlock?.myIndent = NONE_INDENT
        closingBlock?.myIndent = when (userClosingSetting()) {
            4 -> Indent.getSpaceIndent(0, true)
            5 -> Indent.getSpaceIndent(1, true)
            // Closing setting 6 gives the suffix the same indent as the list itself.
            6 -> myIndent
            else -> NONE_INDENT
        }

        val attributesI = when (userContentSetting()) {
            // Content setting 2 gives elements no indent when delimiters lead, and a normal indent
            // otherwise.
            2 -> if (delimiter1st) NONE_INDENT else NORMAL_INDENT
            3 -> Indent.getSpaceIndent(0, true)
            4 -> Indent.getNormalIndent(true)
            else -> NORMAL_INDENT
        }

        // Opening settings 1 and 3 always align the opening. Otherwise it gets an alignment only
        // when content setting 3 or closing setting 4 needs something to align against.
        val opening_alignment: Alignment? = when (userOpeningSetting()) {
            1,
            3 -> sectionAlignment ?: makeLeftAlignment()
            else -> when {
                userContentSetting() == 3
                        || userClosingSetting() == 4 -> makeLeftAlignment()
                else -> null
            }
        }
        val content_alignment = when (userContentSetting()) {
            // Content setting 1 with delimiters first makes elements share the opening's
            // alignment. Every other case gives the content its own left alignment.
            1 -> if (delimiter1st)
                opening_alignment
            else
                makeLeftAlignment()
            else -> makeLeftAlignment()
        }

        openingBlock?.myAlign = opening_alignment
        closingBlock?.myAlign = when (userClosingSetting()) {
            4 -> opening_alignment
            6 -> content_alignment
            else -> null
        }

        // Delimiters first: each delimiter gets `w2`, an indent from the content setting, and the
        // opening's alignment. With a content setting above 0, all elements share one alignment,
        // and only the first gets a normal indent, plus `w2` when content wraps.
        if (delimiter1st) {
            val delimiterIndent = when (userContentSetting()) {
                3 -> Indent.getSpaceIndent(0, true)
                4 -> Indent.getNormalIndent(true)
                else -> NONE_INDENT
            }
            filter(nestedBlocks, BlockRole.DELIMITER).forEach {
                it.myWrap = w2
                it.myIndent = delimiterIndent
                it.myAlign = opening_alignment
            }
            if (userContentSetting() > 0) {
                var first = true
                val alignEgypt = makeLeftAlignmentBS()
                filter(nestedBlocks, BlockRole.ELEMENT).forEach {
                    if (first) {
                        if (wrapContent) it.myWrap = w2
                        it.myIndent = NORMAL_INDENT
                        first = false
                    }
                    it.myAlign = alignEgypt
                }
            }
        }

        // Delimiters last: every element after the first always gets `w2`, while the first gets it
        // only when content wraps. Example: content setting 1 with three elements leaves the first
        // unwrapped and wraps the second and third.
        if (delimiterLast) {
            var first = true
            filter(nestedBlocks, BlockRole.ELEMENT).forEach {
                it.myWrap = if (wrapContent || !first) w2 else null
                it.myIndent = attributesI
                it.myAlign = content_alignment
                first = false
            }
        }
    }

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
        val ws = userWrapSetting()
        val ds = userDelimiterSetting()
        val pm = ws == 1 || ws == 2
        val r1 = block1.role
        val r2 = block2.role
        val parentShape = block1.parent?.shape ?: BlockShape.NOT_DECIDED
        // The first matching case wins, so the prefix and suffix rules take precedence over the
        // comma rules.
        return when {
            // Forces a break after the opening when the parent's shape comes after
            // `DECIDED_TO_ONE_ROW` in the enum order, content setting exceeds 1, and the list has
            // at least one element.
            r1 == BlockRole.PREFIX && parentShape.compareTo(BlockShape.DECIDED_TO_ONE_ROW) > 0 && userContentSetting() > 1 && countOfElements > 0 -> context.makeBreak()
            // Line breaks next to the parentheses are kept only when the list has no delimiters.
            r1 == BlockRole.PREFIX || r2 == BlockRole.SUFFIX -> context.makeSpace(userSpaceWithinParentheses(),
                    delimiterPlace == 0)
            // `pm` is true for wrap settings 1 and 2. Example: wrap 0 and delimiter setting 2 keep
            // breaks after a comma but not before one.
            block1 is SqlComma -> context.makeSpace(userSpaceAfterComma(), !pm && ds != 1)
            block2 is SqlComma -> context.makeSpace(userSpaceBeforeComma(), !pm && ds != 2)
            r1 == BlockRole.DELIMITER -> context.makeAutoSpacing(!pm && ds != 1)
            r2 == BlockRole.DELIMITER -> context.makeAutoSpacing(!pm && ds != 2)
            delimiterPlace == 0 -> context.makeSafeSpacing(true)
            else -> super.decideSpacing(block1, block2)
        }
    }

    open fun userSpaceWithinParentheses(): Boolean = context.sql.CORTEGE_SPACE_WITHIN_PARENTHESES

    open fun userSpaceBeforeComma(): Boolean = context.sql.CORTEGE_SPACE_BEFORE_COMMA

    open fun userSpaceAfterComma(): Boolean = context.sql.CORTEGE_SPACE_AFTER_COMMA

    override fun incomplete(): Boolean {
        // An empty list or one whose last block is not a right-parenthesis keyword counts as
        // incomplete.
        return nestedBlocks.lastOrNull()?.let { theLast ->
            theLast !is SqlKeyword || theLast.elementType != SQL_RIGHT_PAREN
        } ?: true/*just started*/
    }

    override fun getNewLineIndent(blocks: AdjacentBlocks) = when (blocks.role1) {
        // The indent for a new line depends on the role of the first adjacent block. After the
        // opening with content setting 1, the offset is 1, or 2 when spaces within parentheses are
        // on.
        BlockRole.PREFIX -> when (userContentSetting()) {
            1 -> context.currIndentOf(this, true, 1 + userSpaceWithinParentheses().toInt())
            2 -> context.currIndentOf(this, false, true)
            3 -> context.currIndentOf(this, true)
            4 -> context.currIndentOf(this, false, true)
            else -> null
        }
        BlockRole.ELEMENT -> when (userContentSetting()) {
            2 -> context.currIndentOf(this, false)
            3,
            4 -> context.currIndentOf(this, true)
            else -> null
        }
        // After a delimiter, only content setting 1 gives an indent: the same offset as after the
        // opening. Every other case gives null.
        BlockRole.DELIMITER -> when (userContentSetting()) {
            1 -> context.currIndentOf(this, true, 1 + userSpaceWithinParentheses().toInt())
            else -> null
        }
        else -> null
    }

}
