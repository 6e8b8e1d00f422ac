/*
 * Supplies code style settings for SQL files. getSettings answers only for SQL languages and
 * dialects. It takes the scheme name stored on the local data source forced on the file and looks
 * that scheme up among the registered code style schemes. A missing data source, scheme name or
 * scheme gives null.
 */
package com.intellij.sql.formatter

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.util.DbImplUtil
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSchemes
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.FileCodeStyleProvider
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlLanguage

class SqlCodeStyleProvider : FileCodeStyleProvider {
  override fun getSettings(file: PsiFile): CodeStyleSettings? {
    val lang = file.language
    if (lang is SqlLanguage || lang is SqlLanguageDialect) {
      return findAppropriateCodeStyleSettings(file)
    }
    else return null
  }

  companion object {
    @JvmStatic
    fun findAppropriateCodeStyleSettings(file: PsiFile): CodeStyleSettings? {
      val name = findCodeStyleSchemeName(file)
      return findAppropriateCodeStyleSettings(name)
    }

    @JvmStatic
    fun findAppropriateCodeStyleSettings(name: String?): CodeStyleSettings? {
      if (name == null) return null
      val css = CodeStyleSchemes.getInstance()
      // An unknown scheme name gives null rather than any fallback scheme.
      val scheme = css.findSchemeByName(name)
      if (scheme != null) return scheme.codeStyleSettings
      else return null
    }

    @JvmStatic
    private fun findCodeStyleSchemeName(file: PsiFile): String? {
      val fileName = file.name
      // This one fixed preview file name never takes a scheme from a data source, so null is
      // returned for it.
      if (fileName == "preview⋈style.sql") return null

      val ds = DbImplUtil.getForcedDataSource(file)
      val ds0 = DbImplUtil.unwrapDS(ds)
      return (ds0 as? LocalDataSource)?.codeStyleName
    }
  }
}
