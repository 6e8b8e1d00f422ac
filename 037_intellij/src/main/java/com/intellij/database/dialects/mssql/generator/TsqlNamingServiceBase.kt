/*
 * Passes DBMS, name pattern and casing to AbstractNamingService and reports '[' or '"' as opening
 * and ']' or '"' as closing quotes.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

abstract class TsqlNamingServiceBase(dbms: Dbms, pattern: Pattern, casing: Casing)
  : AbstractNamingService(dbms, pattern, casing) {
  override fun openQuotes(): String = "[\""

  override fun closeQuotes(): String = "]\""
}
