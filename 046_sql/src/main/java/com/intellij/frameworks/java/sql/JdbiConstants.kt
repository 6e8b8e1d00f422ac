/*
 * Fully qualified Jdbi annotation names used by the SQL injector. They cover the query annotations
 * whose value may hold SQL, the Define class that marks a project as using Jdbi, and the template
 * and locator annotations that rule out plain SQL.
 */
package com.intellij.frameworks.java.sql

import java.util.regex.Pattern

internal val QUERY_ANNOTATIONS = setOf(
  "org.jdbi.v3.sqlobject.statement.SqlUpdate",
  "org.jdbi.v3.sqlobject.statement.SqlQuery",
  "org.jdbi.v3.sqlobject.statement.SqlCall",
  "org.jdbi.v3.sqlobject.statement.SqlBatch",
  "org.jdbi.v3.sqlobject.statement.SqlScript"
)

internal const val DEFINE_ANNOTATION = "org.jdbi.v3.sqlobject.customizer.Define"
internal const val USE_CLASSPATH_SQL_LOCATOR_ANNOTATION = "org.jdbi.v3.sqlobject.locator.UseClasspathSqlLocator"
internal const val USE_ANNOTATION_SQL_LOCATOR_ANNOTATION = "org.jdbi.v3.sqlobject.locator.UseAnnotationSqlLocator"
internal const val USE_STRING_TEMPLATE_ENGINE_ANNOTATION = "org.jdbi.v3.stringtemplate4.UseStringTemplateEngine"
internal const val USE_STRING_TEMPLATE_LOCATOR_ANNOTATION = "org.jdbi.v3.stringtemplate4.UseStringTemplateSqlLocator"

/**
 * Finds placeholders such as <table> or <col_1>. Text like "a < 5" or "<a-b>" does not match.
 */
internal val DEFINED_ATTRIBUTE_PATTERN = Pattern.compile("<[a-zA-Z0-9_]+>")
