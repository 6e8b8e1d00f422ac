/*
 * Describes a database column and maps its JDBC-derived Java type to a Kotlin type name. The Java
 * type is looked up using the dialect of the data source that contains the column.
 */
package com.intellij.jpa.scripts

import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasDataSource
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbImplUtil
import com.intellij.persistence.util.JdbcTypesUtil

data class Column(val databaseColumn: DasColumn,
                  val name: String,
                  val isPrimary: Boolean,
                  val isNullable: Boolean,
                  val isUpdatable: Boolean) {

    fun getKotlinType(): String {
        // If the column has no enclosing data source, the dbms passed to the dialect lookup is
        // null.
        val javaType = JdbcTypesUtil.getJavaType(
            databaseColumn,
            false,
            DbImplUtil.getDatabaseDialect(
                DasUtil.getParentOfClass(
                    databaseColumn,
                    DasDataSource::class.java,
                    false
                )?.dbms
            ),
            null
        )
        // Every result except ByteArray is nullable; a null or Object type gives Any?, and an
        // unlisted type keeps its Java name with a question mark appended, so java.math.BigDecimal
        // becomes java.math.BigDecimal?.
        return when (javaType) {
            "java.lang.String" -> "String?"
            "char[]" -> "CharArray?"
            "byte[]" -> "ByteArray"
            "java.lang.Byte" -> "Byte?"
            "java.lang.Short" -> "Short?"
            "java.lang.Integer" -> "Int?"
            "java.lang.Long" -> "Long?"
            "java.lang.Float" -> "Float?"
            "java.lang.Double" -> "Double?"
            "java.util.Map" -> "Map<*,*>?"
            "java.lang.Object", null -> "Any?"
            else -> "$javaType?"
        }
    }
}
