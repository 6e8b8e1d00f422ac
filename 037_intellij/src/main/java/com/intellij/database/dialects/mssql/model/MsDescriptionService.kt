/*
 * Builds the SQL Server text for model elements and for their tree nodes, on top of the generic
 * DescriptionService. options and content first record property keys in context.described, then
 * delegate to the superclass or replace its output. Several keys are recorded only when
 * context.withSurrogates is false. content picks one private describer by element type and then
 * appends any extended properties. Index nodes get their own presentation text, and every other
 * object uses the superclass presentation.
 */
package com.intellij.database.dialects.mssql.model

import com.intellij.database.model.DasObject
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.view.DbNodeDescriptor
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil

class MsDescriptionService : DescriptionService() {
  override fun options(e: BasicElement, context: Context): String {
    // Both keys are recorded before super.options runs, and the matching tags are appended after
    // its text, so an encrypted source yields "<super text> [encrypted]".
    context.described.add(MsSourceAware.ENCRYPTED)
    context.described.add(MsStoredColumn.HIDDEN)
    return super.options(e, context) +
           (if (e is MsSourceAware && e.isEncrypted) " [encrypted]" else "") +
           (if (e is MsStoredColumn && e.isHidden) " [hidden]" else "")
  }

  override fun content(e: BasicElement, context: Context): String {
    return with(StringBuilder()) {
      // Only the first matching branch runs, so the order of these type checks decides which
      // describer handles an element that matches more than one type.
      append(when (e) {
        is MsSequence -> describeMsSequence(e, context)
        is MsAliasType -> describeMsAliasType(e, context)
        is MsTableType -> describeMsTableType(e, context)
        is MsTable -> describeMsTable(e, context)
        is MsStoredColumn -> describeMsStoredColumn(e, context)
        is MsDefaultConstraint -> describeMsDefaultConstraint(e, context)
        is MsIndex -> describeMsIndex(e, context)
        is MsForeignKey -> describeMsForeignKey(e, context)
        is MsTrigger -> describeMsTrigger(e, context)
        is MsRoutine -> describeMsRoutine(e, context)
        is MsRole -> describeMsRole(e, context)
        else -> super.content(e, context)
      })
      // Runs after whichever branch was chosen, so extended properties are appended to every
      // element type that holds them, including those in the else branch.
      if (e is MsExtendedPropertiesHolder) {
        append(describeExtProps(e))
      }
      toString()
    }
  }

  private fun describeMsSequence(sequence: MsSequence, context: Context): String {
    context.described.add(MsSequence.CYCLED)
    context.described.add(MsSequence.CACHE_SIZE)
    // The data type key is recorded only when surrogates are not shown; the same pattern is used
    // for TYPE_ID, DEFAULT_CONSTRAINT_NAME and REF_TABLE_ID below.
    if (!context.withSurrogates) {
      context.described.add(MsSequence.DATA_TYPE)
    }
    return super.content(sequence, context)
  }

  private fun describeMsAliasType(type: MsAliasType, context: Context): String {
    context.described.add(MsAliasType.DATA_TYPE)
    context.described.add(MsAliasType.NOT_NULL)
    if (!context.withSurrogates) {
      context.described.add(MsAliasType.TYPE_ID)
    }
    // Does not call super.content; the result is just the data type text, with " NN" appended when
    // the type is not null.
    return type.getDataType().toString() + if (type.isNotNull) " NN" else ""
  }

  private fun describeMsTableType(type: MsTableType, context: Context): String {
    if (!context.withSurrogates) {
      context.described.add(MsTableType.TYPE_ID)
    }
    return super.content(type, context)
  }

  private fun describeMsTable(table: MsTable, context: Context): String {
    context.described.add(MsTable.EXTENDED_PROPERTIES)
    return super.content(table, context)
  }

  private fun describeMsIndex(index: MsIndex, context: Context): String {
    context.described.add(MsIndex.CLUSTERING)
    context.described.add(MsIndex.FULLTEXT)
    context.described.add(MsIndex.CONDITION)
    context.described.add(MsIndex.UNIQUE)
    context.described.add(MsIndex.INCLUDE_COL_NAMES)
    context.described.add(MsIndex.FULLTEXT_UNIQUE_INDEX_ID)
    context.described.add(MsIndex.COL_NAMES)
    context.described.add(MsIndex.REVERSE_COL_NAMES)
    // The row-lock and page-lock options are recorded only for indexes whose parent is a table
    // type.
    if (index.parent is MsTableType) {
      context.described.add(MsIndex.OPTION_ALLOW_ROW_LOCKS)
      context.described.add(MsIndex.OPTION_ALLOW_PAGE_LOCKS)
    }
    // Worked example: a unique clustered index with include column c and condition x>0 gives
    // "clustered unique (<items>) include (c) when x>0". Clustering takes precedence over fulltext
    // in the prefix.
    var d = if (index.isUnique) "unique" else "index"
    val prefix = if (index.isClustering) "clustered " else if (index.isFulltext) "fulltext " else ""

    val inner = describeIndexingItems(index)
    val condition = index.condition
    d = d + ' '.toString() + '('.toString() + inner
    d += ')'.toString()

    val includeColNames = index.includeColNames
    if (includeColNames.isNotEmpty()) {
      d += " include (" + includeColNames.joinToString(", ") + ')'.toString()
    }

    if (condition != null) {
      d += " when $condition"
    }

    // A fulltextUniqueIndexId of 0 is treated as absent, and nothing is appended for it.
    if (index.fulltextUniqueIndexId != 0) {
      d += " unique_index_id: ${index.fulltextUniqueIndexId}"
    }
    return prefix + d
  }

  private fun describeMsDefaultConstraint(def: MsDefaultConstraint, context: Context): String {
    context.described.add(MsDefaultConstraint.COL_NAMES)
    context.described.add(MsDefaultConstraint.DEFAULT_EXPRESSION)
    // Column names are joined with "," and no space, and a missing expression is shown as "???".
    // For example, column a with default 0 gives "a = 0".
    return StringUtil.join(def.colNames, ",") + " = " + (def.defaultExpression ?: "???").toString()
  }

  private fun describeMsStoredColumn(col: MsStoredColumn, context: Context): String {
    context.described.add(MsStoredColumn.SPARSE)
    context.described.add(MsStoredColumn.COLUMN_SET)
    if (!context.withSurrogates) {
      context.described.add(MsStoredColumn.DEFAULT_CONSTRAINT_NAME)
    }
    val s = super.content(col, context)
    // Sparse is checked first, so a column flagged both sparse and column set gets only " sparse".
    return when {
      col.isSparse -> "$s sparse"
      col.isColumnSet -> "$s column_set for all_sparse_columns"
      else -> s
    }
  }

  private fun describeMsForeignKey(key: MsForeignKey, context: Context): String {
    if (!context.withSurrogates) {
      context.described.add(MsForeignKey.REF_TABLE_ID)
    }
    return super.content(key, context)
  }

  private fun describeMsTrigger(trigger: MsTrigger, context: Context): String {
    context.described.add(MsTrigger.DISABLED)
    context.described.add(MsTrigger.NOT_FOR_REPLICATION)
    return super.content(trigger, context)
  }

  private fun describeMsRoutine(routine: MsRoutine, context: Context): String {
    context.described.add(MsRoutine.ROUTINE_TYPE)
    return super.content(routine, context)
  }

  private fun describeMsRole(role: MsRole, context: Context): String {
    context.described.add(MsRole.OWNER_ID)
    context.described.add(MsRole.TYPE)
    context.described.add(MsRole.AUTH_TYPE)
    return super.content(role, context)
  }

  override
  /**
   * For indexes, the superclass presentation is skipped entirely and replaced by the overload
   * below.
   */
  fun updatePresentation(project: Project, o: DasObject, presentation: PresentationData) {
    if (o is MsIndex) {
      describeMsIndex(presentation, o)
    }
    else {
      super.updatePresentation(project, o, presentation)
    }
  }

  /**
   * This differs from the content text. UNIQUE follows the column list, the condition uses "where"
   * rather than "when", there is no clustered or fulltext prefix, and all text uses INFO_ATTRS.
   * For example: " (a) UNIQUE include (b)" and then " where x>0".
   */
  private fun describeMsIndex(presentation: PresentationData, c: MsIndex) {
    val unique = if (c.isUnique) " UNIQUE" else ""
    val indexingItems = describeIndexingItems(c)
    var columnsText = " (" + indexingItems + ')'.toString() + unique
    val includingColNames = c.includeColNames
    if (includingColNames.isNotEmpty()) {
      columnsText += " include (" + StringUtil.join(includingColNames, ", ") + ')'.toString()
    }
    presentation.addText(columnsText, DbNodeDescriptor.INFO_ATTRS)
    val condition = c.condition
    if (condition != null) {
      presentation.addText(" where $condition", DbNodeDescriptor.INFO_ATTRS)
    }
  }

  /**
   * With no extended properties this returns an empty string, so content appends nothing.
   */
  private fun describeExtProps(e: MsExtendedPropertiesHolder) =
    if (e.extendedProperties.isEmpty()) ""
    else " [" + e.extendedProperties.joinToString(transform = MsExtendedPropertyText) + "]"
}
