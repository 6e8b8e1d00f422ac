package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * Oracle's naming rules: an unquoted name starts with a letter, then letters, digits, `_`, `$` or `#`, and is kept in
 * upper case; a quoted one ("name") keeps its case.
 */
object OraNamingService : AbstractNamingService(Dbms.ORACLE, Pattern.compile("[a-z][a-z\\d_$#]*", Pattern.CASE_INSENSITIVE),
                                                 Casing.create(Case.UPPER, Case.EXACT)) {
  /** The one service, for every model of Oracle (registered for ORACLE). */
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = OraNamingService
  }
}
