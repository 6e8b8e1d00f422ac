package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.SyntaxTraverser
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.util.containers.JBIterable

/** Reads the sources that an introspector gets (definitions, grants...) with the SQL dialect of its DBMS. */
class IntrospectorSqlHelper(val project: Project, val dbms: Dbms) {
  /** The DBMS's registered object builder, which fills model elements from the definitions read. */
  val builder: SqlObjectBuilder by lazy { SqlObjectBuilder.EP.forDbms(dbms) }

  /** The DBMS's registered SQL dialect (the generic one where it has none). */
  val language: SqlLanguageDialect get() = SqlLanguageDialect.EP.forDbms(dbms) ?: SqlLanguageDialect.getGenericDialect()

  /** The statements of the class in the text, read by [language]. */
  fun <T> statements(text: String, statementClass: Class<T>): JBIterable<T> {
    val file = SqlPsiFacade.getInstance(project).createROFile(language, text)
    return SyntaxTraverser.psiTraverser(file).filter(statementClass)
  }

  inline fun <reified T> statements(text: String): JBIterable<T> = statements(text, T::class.java)
}
