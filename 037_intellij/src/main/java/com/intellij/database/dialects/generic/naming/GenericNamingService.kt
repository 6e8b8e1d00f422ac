package com.intellij.database.dialects.generic.naming

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.AbstractNamingService
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Casing
import java.util.regex.Pattern

/**
 * Standard SQL's names for a DBMS without rules of its own: a name that [plainPattern] takes (letters of the case the
 * database keeps, digits, '_' and '$', not starting with a digit) stands plain; where case need not be kept,
 * [anyCasePattern] decides; any other name is written in double quotes, the quote doubled inside.
 */
class GenericNamingService(private val plainPattern: Pattern, private val anyCasePattern: Pattern)
  : AbstractNamingService(Dbms.UNKNOWN, plainPattern, Casing.EXACT) {

  override fun isPlain(name: String, keepCase: Boolean): Boolean =
    (if (keepCase) plainPattern else anyCasePattern).matcher(name).matches()

  /** The naming service of the generic dialect, for names of any case. */
  class Provider : NamingService.Provider {
    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = MIXED
  }

  companion object {
    val aptLowerCaseNamePattern: Pattern = Pattern.compile("[a-z_][a-z\\d_$]*")
    val aptUpperCaseNamePattern: Pattern = Pattern.compile("[A-Z_][A-Z\\d_$]*")
    val aptMixedCaseNamePattern: Pattern = Pattern.compile("[a-zA-Z_][a-zA-Z\\d_$]*")

    private val MIXED = GenericNamingService(aptMixedCaseNamePattern, aptMixedCaseNamePattern)
  }
}
