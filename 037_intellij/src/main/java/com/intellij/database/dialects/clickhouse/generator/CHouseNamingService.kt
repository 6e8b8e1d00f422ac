/*
 * Supplies ClickHouse naming rules to the generic naming service: a case-insensitive pattern for
 * names that need no quoting, exact casing, and backtick or double quote as quote characters.
 */
package com.intellij.database.dialects.clickhouse.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

object CHouseNamingService : AbstractNamingService(Dbms.CLICKHOUSE, Pattern.compile("[a-z_][a-z\\d_]*", Pattern.CASE_INSENSITIVE), Casing.EXACT) {
  override fun openQuotes(): String = "`\""

  override fun closeQuotes(): String = "`\""

  class Provider : NamingService.Provider {
    /**
     * Model and database are ignored, and every call returns the same shared object.
     */
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService {
      return CHouseNamingService
    }
  }
}
