/*
 * Suggests Java type names for a database column from the first Hibernate reverse-engineering file
 * found in the project scope. A column whose table, schema or catalog matches an excluding table
 * filter gets no suggestions. Otherwise the mappings registered for the column's type name are
 * kept when type name, length, scale, precision and not-null flag all agree. All comparisons go
 * through matchesConditions, where an unset requirement always passes.
 */
package com.intellij.hibernate

import com.intellij.database.model.DasColumn
import com.intellij.database.model.DataType
import com.intellij.database.util.DasUtil
import com.intellij.hibernate.model.xml.types.DbTypeMapping
import com.intellij.hibernate.model.xml.types.HibernateReverseEngineering
import com.intellij.hibernate.model.xml.types.TableFilter
import com.intellij.openapi.project.Project
import com.intellij.persistence.CustomJdbcTypeMapper
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.FactoryMap
import com.intellij.util.xml.DomService
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class HibernateCustomJdbcTypeMapper : CustomJdbcTypeMapper {
    companion object {
        private val myDefaultPattern = Pattern.compile(".*")
        /**
         * Keyed by the raw filter string, so each distinct pattern text is produced once and
         * reused for later columns.
         */
        private val myCompiledPatterns = FactoryMap.create<String, Pattern>(HibernateCustomJdbcTypeMapperCompanionMyCompiledPatternsClosure)

        // Invalid or non-string patterns fall back to matching anything
        internal fun getCachedOrCompile(value: Any?): Pattern {
            if (value !is String) return myDefaultPattern
            return try {
                Pattern.compile(value)
            } catch (ex: PatternSyntaxException) {
                myDefaultPattern
            }
        }
    }
    /**
     * Returns an empty list when no such file exists, when the column is excluded, or when no
     * mapping is registered for its type name. Several mappings may apply at once: a VARCHAR
     * column of length 50 gets the Java types of both a VARCHAR mapping with size 50 and one with
     * no size.
     */
    override fun getMappedJavaTypeFor(column: DasColumn, project: Project): Collection<String> {
        val mappings = DomService.getInstance().getFileElements(HibernateReverseEngineering::class.java, project, GlobalSearchScope.projectScope(project))
            .firstOrNull()?.rootElement ?: return ContainerUtil.emptyList()

        // Exclusion needs both a location match and exclude set to true; a matching filter without
        // exclude does not hide the column.
        val isExcluded = mappings.tableFilters.any {
            locationMatches(column, it) && !locationAllowed(it)
        }
        if (isExcluded) return ContainerUtil.emptyList()

        return mappings.typeConversionMap[column.dataType.typeName]?.mapNotNull { dbTypeMapping ->
            if (typeMatches(column.dataType, dbTypeMapping) && matchesConditions(column.isNotNull, dbTypeMapping.isNotNull))  {
                dbTypeMapping.javaTypeName
            } else null
        } ?: ContainerUtil.emptyList()
    }

    private fun typeMatches(actualType: DataType, mapping: DbTypeMapping): Boolean {
        if (!matchesConditions(actualType.typeName, mapping.dbTypeName)) return false
        if (!matchesConditions(actualType.length, mapping.size)) return false
        if (!matchesConditions(actualType.scale, mapping.scale)) return false
        if (!matchesConditions(actualType.precision, mapping.precision)) return false
        return true
    }

    private fun locationMatches(actualColumn: DasColumn, filter: TableFilter): Boolean {
        // Table, schema and catalog filters are regular expressions matched against the whole
        // name, so "CUST.*" matches CUST_ORDERS but not OLD_CUST.
        if (!matchesConditions(actualColumn.table?.name, filter.matchName.value, true)) return false
        if (!matchesConditions(DasUtil.getSchema(actualColumn), filter.matchSchema.value, true)) return false
        if (!matchesConditions(DasUtil.getCatalog(actualColumn), filter.matchCatalog.value, true)) return false
        return true
    }

    /**
     * An unset exclude attribute counts as allowed.
     */
    private fun locationAllowed(filter: TableFilter): Boolean = filter.exclude.value != true

    /**
     * Order matters: a missing requirement passes even when the actual value is null, while a
     * present requirement fails against a null actual value. Non-regex values must be equal, so a
     * column length of 50 against a required size of 40 fails.
     */
    private fun matchesConditions(actual: Any?, required: Any?, isRegexp: Boolean = false): Boolean {
        if (required == null) return true
        if (actual == null) return false
        if (isRegexp && required is String && actual is String) {
            val pattern = myCompiledPatterns[required]
            if (pattern != null) {
                val matcher = pattern.matcher(actual)
                return matcher.matches()
            }
            return true
        }
        return required == actual
    }
}
