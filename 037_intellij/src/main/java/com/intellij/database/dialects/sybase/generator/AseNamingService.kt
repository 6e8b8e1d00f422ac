package com.intellij.database.dialects.sybase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.mssql.generator.TsqlNamingServiceBase
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/** Sybase ASE's names: a regular identifier (a letter, "_", "@" or "#" first) stands plain as written; others go in brackets. */
object AseNamingService : TsqlNamingServiceBase(Dbms.SYBASE, Pattern.compile("[a-z_@#][a-z\\d_@#$]*", Pattern.CASE_INSENSITIVE), Casing.EXACT) {
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = AseNamingService
  }
}
