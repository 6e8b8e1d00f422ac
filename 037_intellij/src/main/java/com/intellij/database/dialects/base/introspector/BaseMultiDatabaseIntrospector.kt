package com.intellij.database.dialects.base.introspector

import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.TreePattern
import com.intellij.database.util.TreePatternUtils

/** The default scope of a model of several databases: the current database's current schema. */
val MULTI_DB_SCOPE: TreePattern = TreePattern(
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.DATABASE,
                          TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA)))

/** The default scope of a model of one database (BaseSingleDatabaseIntrospector's): its current schema. */
val SINGLE_DB_SCOPE: TreePattern = TreePattern(
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA))
