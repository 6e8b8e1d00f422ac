package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.DasUtil
import java.util.regex.Pattern

/** SQL Server's names: a regular identifier (a letter, "_", "@" or "#" first) stands plain in any case; others go in brackets. */
object MsNamingService : TsqlNamingServiceBase(Dbms.MSSQL, Pattern.compile("[a-z_@#][a-z\\d_@#$]*", Pattern.CASE_INSENSITIVE), DasUtil.CASING_MIXED) {
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = MsNamingService
  }
}
