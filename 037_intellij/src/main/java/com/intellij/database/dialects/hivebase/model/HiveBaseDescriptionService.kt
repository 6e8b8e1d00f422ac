/*
 * Builds one-line text descriptions of Hive tables, table columns and views on top of the base
 * DescriptionService. content picks a describer by element type and passes any other element to
 * the base implementation. Each describer first adds its Hive-specific keys to context.described,
 * then calls the matching base describer, and then appends text only for values that differ from
 * their defaults.
 */
package com.intellij.database.dialects.hivebase.model

import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.DescriptionService.Context
import com.intellij.database.model.NameValue
import com.intellij.database.model.basic.BasicElement

open class HiveBaseDescriptionService : DescriptionService() {
  public override fun content(e: BasicElement, context: Context): String {
    return when (e) {
      is HiveBaseTable -> describeTable(e, context)
      is HiveBaseTableColumn -> describeTableColumn(e, context)
      is HiveBaseView -> describeView(e, context)
      else -> super.content(e, context)
    }
  }

  private fun describeView(e: HiveBaseView, context: Context): String {
    with(context) {
      described += HiveBaseView.PROPERTIES
      return appendProperties(e, super.describeView(e, context))
    }
  }

  /**
   * The suffix " properties: " plus the joined pairs is added only when the list is non-empty; an
   * empty list returns desc unchanged. Both views and tables end with this step.
   */
  protected fun appendProperties(e: HiveBaseLikeTable, desc: String): String {
    val nonIgnoredProperties = e.properties
    return if (nonIgnoredProperties.isNotEmpty())
      desc + " properties: " + joinProperties(nonIgnoredProperties)
    else desc
  }

  private fun joinProperties(properties: List<NameValue>): String {
    // joinToString uses its default ", " separator, and HivePropertyText renders each NameValue.
    return properties.joinToString(transform = HivePropertyText)
  }

  private fun describeTableColumn(e: HiveBaseTableColumn, context: Context): String {
    var desc = with(context) {
      described += HiveBaseTableColumn.TYPE
      described += HiveBaseTableColumn.SORTING
      super.describeColumn(e, context)
    }

    // REGULAR type and NONE sorting add nothing. Any other value appends its string form, with
    // type first and then sorting, each after one space.
    if (e.type != HiveTableColumnType.REGULAR) {
      desc += " ${e.type}"
    }
    if (e.sorting != HiveTableColumnSortingOrder.NONE) {
      desc += " ${e.sorting}"
    }

    return desc
  }

  protected fun describeTable(e: HiveBaseTable, context: Context): String {
    with(context) {
      described += HiveBaseTable.BUCKETS_NUM
      described += HiveBaseTable.ROW_FORMAT_SERDE
      described += HiveBaseTable.SERDE_PROPERTIES
      described += HiveBaseTable.INPUT_FORMAT
      described += HiveBaseTable.OUTPUT_FORMAT
      described += HiveBaseTable.INPUT_DRIVER
      described += HiveBaseTable.OUTPUT_DRIVER
      described += HiveBaseTable.PROPERTIES

      var desc = super.describeTable(e, context)
      // A bucket count of 0 means no bucket text is added. A count of 4 appends " buckets: 4".
      if (e.bucketsNum != 0) {
        desc += " buckets: ${e.bucketsNum}"
      }
      val rowFormatSerde = e.rowFormatSerde
      if (rowFormatSerde != null) {
        desc += " serde: $rowFormatSerde"
      }
      val serdeProperties = e.serdeProperties
      if (serdeProperties.isNotEmpty()) {
        desc += " serdeproperties: " + joinProperties(e.serdeProperties)
      }
      val inputFormat = e.inputFormat
      if (inputFormat != null) {
        desc += " inputformat: $inputFormat"
      }
      val outputFormat = e.outputFormat
      if (outputFormat != null) {
        desc += " outputformat: $outputFormat"
      }
      val inputDriver = e.inputDriver
      if (inputDriver != null) {
        desc += " inputdriver: $inputDriver"
      }
      val outputDriver = e.outputDriver
      if (outputDriver != null) {
        desc += " outputdriver: $outputDriver"
      }
      // Table properties come last, after the serde, format and driver text.
      return appendProperties(e, desc)
    }
  }
}
