package com.intellij.hibernate

import java.util.regex.Pattern

/** The pattern cache's factory: a filter attribute compiled, an invalid one matching anything. */
internal object HibernateCustomJdbcTypeMapperCompanionMyCompiledPatternsClosure : (String) -> Pattern {
    override fun invoke(value: String): Pattern = HibernateCustomJdbcTypeMapper.getCachedOrCompile(value)
}
