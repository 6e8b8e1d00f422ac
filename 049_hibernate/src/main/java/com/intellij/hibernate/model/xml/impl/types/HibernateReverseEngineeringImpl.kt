/*
 * Builds a lookup from JDBC type name to the type mappings declared in the reverse-engineering
 * XML, computing it once on first access and reusing it afterwards.
 */
package com.intellij.hibernate.model.xml.impl.types

import com.intellij.hibernate.model.xml.types.DbTypeMapping
import com.intellij.hibernate.model.xml.types.HibernateReverseEngineering
import com.intellij.hibernate.model.xml.types.SqlType
import com.intellij.jam.model.common.BaseRootImpl
import com.intellij.util.text.nullize

abstract class HibernateReverseEngineeringImpl : BaseRootImpl(), HibernateReverseEngineering {
    override val typeConversionMap: Map<String, List<DbTypeMapping>> by lazy {
        val sqlTypes = typeMapping.sqlTypes

        // Several sql-type entries for one JDBC name end up together in one list, in declaration
        // order.
        sqlTypes.mapNotNull(::createMappingFrom).groupBy { it.dbTypeName }
    }


    /**
     * Entries with an empty or missing JDBC or Hibernate type are dropped. A non-numeric length,
     * scale or precision becomes null, which the matcher treats as no constraint.
     */
    private fun createMappingFrom(info: SqlType): DbTypeMapping? {
        return DbTypeMapping(
            info.jdbcType.stringValue.nullize() ?: return null,
            info.hibernateType.stringValue.nullize() ?: return null,
            info.length.stringValue?.toIntOrNull(),
            info.scale.stringValue?.toIntOrNull(),
            info.precision.stringValue?.toIntOrNull(),
            info.isNotNull.value
        )
    }
}
