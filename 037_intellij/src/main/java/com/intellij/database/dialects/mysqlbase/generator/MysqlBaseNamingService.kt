package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * MySQL's and MariaDB's names: letters, digits, '_' and '$' stand plain unless the name is digits only; any other is
 * written in backticks; letters keep their case.
 */
object MysqlBaseNamingService : AbstractNamingService(Dbms.MYSQL, Pattern.compile("[a-z\\d_$]*[a-z_$][a-z\\d_$]*", Pattern.CASE_INSENSITIVE), Casing.EXACT) {
  override fun openQuotes(): String = "`"

  override fun closeQuotes(): String = "`"

  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = MysqlBaseNamingService
  }
}
