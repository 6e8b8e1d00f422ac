/*
 * Formats a subsection of variable, cursor and type definitions. makeBlock wraps each definition
 * node in a block with the ELEMENT role. configureFormattingAttributes gives every element one
 * shared wrap and an optional common left alignment. When any IMP_DECLARE_ALIGN setting is on, it
 * also aligns the type, "=" and amendment parts of variable definitions across rows. The
 * IMP_DECLARE_EL_WRAP setting drives the wrap, the forced expansion and whether existing line
 * breaks are kept.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCompositeElementTypes

class SqlDefinitionsSubsectionBlock : SqlRangeBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_VARIABLE_DEFINITION -> {
        val b = SqlVariableDefinitionBlock()
        b.setup(this, node)
        b.withRole(BlockRole.ELEMENT)
      }

      SqlCompositeElementTypes.SQL_CURSOR_DEFINITION -> {
        val b = SqlCursorDefinitionBlock()
        // Cursor definitions are built from the node's text range and child list rather than from
        // the node itself.
        b.setup(this, node.textRange, listChildren(node))
        b.withRole(BlockRole.ELEMENT)
      }

      SqlCompositeElementTypes.SQL_ALIAS_TYPE_DEFINITION, SqlCompositeElementTypes.SQL_TYPE_DEFINITION, SqlCompositeElementTypes.SQL_COLLECTION_TYPE_DEFINITION -> {
        val b = SqlTypeDefinitionBlock()
        b.setup(this, node)
        b.withRole(BlockRole.ELEMENT)
      }

      else -> {
        super.makeBlock(node)
      }
    }
  }

  override fun analyseOriginalCodeStyle() {
    // Under setting 0, a newline anywhere in the original range keeps the subsection multi-row.
    if ((context.sql.IMP_DECLARE_EL_WRAP == 0) && context.textContains(range, '\n')) shape = BlockShape.DECIDED_TO_MULTI_ROWS
  }

  override fun userRequiresExpand(): Boolean {
    return context.sql.IMP_DECLARE_EL_WRAP == 1
  }

  override fun defaultChildIndent(block: SqlBlock): Indent {
    return NONE_INDENT
  }

  override fun configureFormattingAttributes() {
    val s = context.sql
    val w = makeWrap(s.IMP_DECLARE_EL_WRAP, false)
    // Elements are left-aligned together only when content wrapping is off.
    val a = if (!s.IMP_DECLARE_CONTENT_WRAP) makeLeftAlignment() else null
    val nw = makeWrap(WrapType.NONE)
    val a1 = if (s.IMP_DECLARE_ALIGN_TYPE) makeLeftAlignmentBS() else null
    val a2 = if (s.IMP_DECLARE_ALIGN_EQ) makeLeftAlignmentBS() else null
    val a3 = if (s.IMP_DECLARE_ALIGN_DEFAULT) makeLeftAlignmentBS() else null
    val alignContent = s.IMP_DECLARE_ALIGN_TYPE || s.IMP_DECLARE_ALIGN_EQ || s.IMP_DECLARE_ALIGN_DEFAULT
    for (b in nestedBlocks) {
      when (b.role) {
        BlockRole.ELEMENT -> {
          // The current indent is captured and written back, so only the wrap and alignment
          // change.
          val i = b.myIndent
          b.apply {
            myWrap = w
            myIndent = i
            myAlign = a
          }
          // Each role gets its own alignment, so for example all TYPE parts line up while EQ parts
          // use a separate column; a disabled setting leaves that role with null.
          if (alignContent && b is SqlVariableDefinitionBlock) {
            for (bb in b.nestedBlocks) {
              val align = when (bb.role) {
                BlockRole.TYPE -> a1
                BlockRole.EQ -> a2
                BlockRole.AMENDMENT -> a3
                else -> null
              }
              bb.myAlign = align
            }
          }
        }
        // Delimiters never wrap and keep the indent and alignment they already had.
        BlockRole.DELIMITER -> b.apply{
          val ii = myIndent
          val aa = myAlign
          myWrap = nw
          myIndent = ii
          myAlign = aa
        }
        else -> {
        }
      }
    }
  }

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    if ((block2.role == BlockRole.ELEMENT)) {
      val wrapSetting = context.sql.IMP_DECLARE_EL_WRAP
      // Existing line breaks before an element are kept only for wrap settings 0 and 3.
      val keepLB = ((wrapSetting == 0) || (wrapSetting == 3))
      return context.makeSpace(keepLineBreaks = keepLB)
    }
    return super.decideSpacing(block1, block2)
  }
}
