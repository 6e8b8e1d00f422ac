/*
 * Lays out the parenthesized column list of a table definition. Column, attribute and LIKE-table
 * children become dedicated blocks, and the opening, content, closing and wrapping come from the
 * TABLE_* settings. After the base setup, configureFormattingAttributes optionally lines up types,
 * defaults and nullabilities across columns. Which of defaults or nullabilities is aligned first
 * is chosen by majority: the order that most columns already use wins.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.lang.ASTNode
import com.intellij.sql.indexOf
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.util.containers.JBIterable
import kotlin.reflect.KClass

open class SqlTableParenthesizedColumnsSection : SqlParenthesizedListBlock() {
  override fun makeBlock(node: ASTNode): SqlBlock {
    return when (node.elementType) {
      SqlCompositeElementTypes.SQL_COLUMN_DEFINITION,
      SqlCompositeElementTypes.SQL_ATTRIBUTE_DEFINITION,
      SqlCompositeElementTypes.SQL_COLUMN_DEFINITION_IN_TYPE -> SqlColumnBlock().withSetup(this, node).withRole(BlockRole.ELEMENT)
      SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE -> SqlPgLikeTableBlock().withSetup(this, node).withRole(BlockRole.ELEMENT)
      else -> super.makeBlock(node)
    }
  }

  override fun determineRole(node: ASTNode): BlockRole {
    val role = super.determineRole(node)
    // Any child the base class leaves without a role counts as a list element.
    if (role == BlockRole.NOTHING) return BlockRole.ELEMENT
    return role
  }

  override fun userOpeningSetting() = context.sql.TABLE_OPENING
  override fun userContentSetting() = context.sql.TABLE_CONTENT
  override fun userClosingSetting() = context.sql.TABLE_CLOSING
  override fun userWrapSetting() = if (context.sql.TABLE_COLLAPSE) 2 else 1
  override fun userRequiresExpand() = !context.sql.TABLE_COLLAPSE
  override fun userDelimiterSetting() = 2

  override fun configureFormattingAttributes() {
    super.configureFormattingAttributes()

    val s = context.sql

    val toAlignTypes = s.TABLE_TYPES_ALIGN
    val toAlignDefaults = s.TABLE_DEFAULTS_ALIGN
    val toAlignNullabilities = s.TABLE_NULLABILITIES_ALIGN

    // Alignment only runs with at least two elements and at least one TABLE_*_ALIGN setting on.
    if (countOfElements >= 2 &&
        (toAlignDefaults || toAlignTypes || toAlignNullabilities)) {

      var d_then_n = 0
      var n_then_d = 0

      if (toAlignDefaults && toAlignTypes) {
        for (columnBlock in JBIterable.from(nestedBlocks).filter(SqlColumnBlock::class.java)) {
          val xd1 = columnBlock.nestedBlocks.indexOf { it is SqlColumnDefaultBlock }
          val xn1 = columnBlock.nestedBlocks.indexOf { it is SqlColumnNullabilityBlock }

          // A column is skipped unless both parts are present and neither is its first child; a
          // missing part gives -1.
          if (xd1 <= 0 || xn1 <= 0) continue

          if (xd1 < xn1) d_then_n++
          if (xn1 < xd1) n_then_d++
        }
      }

      val alignments = mutableListOf<AlignedColumn>()

      if (toAlignTypes) alignments.apply {
        // Type and generated-column clauses share one Alignment, so either one lands in the same
        // column.
        val a = makeLeftAlignmentBS()
        add(AlignedColumn(SqlTypeBlock::class, a))
        add(AlignedColumn(SqlGeneratedColumnDefinitionClauseBlock::class, a))
      }

      // On a tie, or when no votes were counted, nullability comes first. For example, two
      // DEFAULT…NOT NULL columns against one NOT NULL…DEFAULT gives 2 > 1, so defaults come first.
      if (d_then_n > n_then_d) {
        if (toAlignDefaults) alignments.add(AlignedColumn(SqlColumnDefaultBlock::class, makeLeftAlignmentBS()))
        if (toAlignNullabilities) alignments.add(AlignedColumn(SqlColumnNullabilityBlock::class, makeLeftAlignmentBS()))
      }
      else {
        if (toAlignNullabilities) alignments.add(AlignedColumn(SqlColumnNullabilityBlock::class, makeLeftAlignmentBS()))
        if (toAlignDefaults) alignments.add(AlignedColumn(SqlColumnDefaultBlock::class, makeLeftAlignmentBS()))
      }

      // Each column's children claim alignments strictly left to right. The search starts after
      // the last claimed entry, so a part that comes out of order stays unaligned. For example,
      // with [type, nullability, default] and children type, default, nullability: type takes 0,
      // default takes 2, and nullability, searched from 3, gets nothing.
      for (columnBlock in JBIterable.from(nestedBlocks).filter(SqlColumnBlock::class.java)) {
        var p = 0
        for (b in columnBlock.nestedBlocks) {
          val index = alignments.indexOf(p) { it.clazz.isInstance(b) }

          if (index < 0) continue

          b.myAlign = alignments[index].alignment
          p = index + 1
        }
      }
    }

    configureLineComments(this)
  }

  private data class AlignedColumn(val clazz: KClass<out SqlBlock>, val alignment: Alignment)
}
