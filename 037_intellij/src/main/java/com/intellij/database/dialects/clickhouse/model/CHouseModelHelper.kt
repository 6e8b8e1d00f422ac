/*
 * Adjusts generic model helpers for ClickHouse: grid completion types, enum value unquoting and
 * example property values.
 */
package com.intellij.database.dialects.clickhouse.model

import com.intellij.credentialStore.OneTimeString
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.DataGrid
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.properties.DataTypeFactory

object CHouseModelHelper : ModelHelper() {
  override fun getDataTypeForGridCompletion(grid: DataGrid, column: ModelIndex<DataConsumer.Column>): DataType? {
    val dataType = super.getDataTypeForGridCompletion(grid, column)
    return dataType?.let {
      dataType.let {
        // A Nullable type is replaced by the type parsed from its argument; with no argument it
        // stays as it is.
        when (it.typeName) {
          "Nullable" -> it.vagueArg?.let(DataTypeFactory::of) ?: it
          else -> it
        }
      }
    }
  }

  override fun unquoteEnumValue(value: String): String {
    val eqPos = value.lastIndexOf("=")
    // For "'a' = 1", the last "=" has no quote after it, so only "'a'" is unquoted. For "'a=b'", a
    // quote follows the "=", so the whole value is kept.
    val actualValue = if (eqPos < 0 || value.indexOf("'", eqPos + 1) >= 0) value else value.substring(0, eqPos).trim()
    return super.unquoteEnumValue(actualValue)
  }

  override fun fillPropertiesWithExamples(e: BasicModElement, variant: ModelHelper.ObjectKindVariant, vars: MutableMap<String, String>) {
    super.fillPropertiesWithExamples(e, variant, vars)
    if (e is CHouseUser) {
      // Example users get an empty password, shown as the literal "''".
      e.password = OneTimeString("")
      vars["password"] = "''"
    }
  }
}
