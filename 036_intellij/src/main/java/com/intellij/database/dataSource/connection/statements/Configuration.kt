/*
 * Holds immutable statement settings, and every modifier returns a new copy with one field
 * changed.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment
import com.intellij.database.dataSource.connection.statements.SmartStatements.Source

data class Configuration(val scrollable: Boolean = false,
                         val maxRows: Int? = null,
                         val resultsIndex: Int? = null,
                         val fetchSize: Int? = null,
                         val source: Source = Source.UNKNOWN,
                         val department: DatabaseDepartment = DGDepartment.UNKNOWN) {
  fun scrollable(scrollable: Boolean) =
    Configuration(scrollable, maxRows, resultsIndex, fetchSize, source, department)

  /**
   * The department is replaced only when the current one is UNKNOWN, and a null argument then
   * falls back to UNKNOWN. For example, UNKNOWN with DATA_IMPORT gives DATA_IMPORT, while
   * DATA_IMPORT with any argument stays DATA_IMPORT.
   */
  fun department(department: DatabaseDepartment?) =
    Configuration(scrollable, maxRows, resultsIndex, fetchSize, source, (if (this.department == DGDepartment.UNKNOWN) department else this.department) ?:
                                                                                                                                     DGDepartment.UNKNOWN)

  companion object {
    // The default is not scrollable, has null limits and indexes, and uses UNKNOWN for both source
    // and department.
    @JvmStatic
    val default = Configuration()

    // Only the source is set, and every other field keeps its default.
    @JvmStatic
    fun sourced(source: Source) = Configuration(source = source)
  }
}
