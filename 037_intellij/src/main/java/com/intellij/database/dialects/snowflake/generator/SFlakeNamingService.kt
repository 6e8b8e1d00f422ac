package com.intellij.database.dialects.snowflake.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.script.generator.NamingService
import java.util.regex.Pattern

/**
 * Snowflake's names: an unquoted name starts with a letter or '_', then letters, digits, '_' or '$', and is kept in
 * upper case (the model's casing); a quoted one ("name") keeps its case.
 */
object SFlakeNamingService : AbstractNamingService(Dbms.SNOWFLAKE, Pattern.compile("[a-z_][a-z\\d_$]*", Pattern.CASE_INSENSITIVE),
                                                   BasicNamespace.UPPER_CASING) {
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = SFlakeNamingService
  }
}
