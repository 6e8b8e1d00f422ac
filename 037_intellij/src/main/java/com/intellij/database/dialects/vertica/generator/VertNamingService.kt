package com.intellij.database.dialects.vertica.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.DasUtil
import java.util.regex.Pattern

/**
 * Vertica's names: an unquoted name starts with a letter or '_', then letters, digits, '_' or '$'; names compare
 * without case and keep the case they were written in (the model's mixed casing); any other is written in double
 * quotes.
 */
object VertNamingService : AbstractNamingService(Dbms.VERTICA, Pattern.compile("[a-z_][a-z\\d_$]*", Pattern.CASE_INSENSITIVE),
                                                 DasUtil.CASING_MIXED) {
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = VertNamingService
  }
}
