package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.openapi.util.TextRange
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlPsiFacade

/** The part of a source text that [part] finds in it, parsed in the DBMS's SQL language; null without that language or that part. */
fun ElementProducer<*>.trimSource(facade: SqlPsiFacade, text: CharSequence, part: (SqlFile) -> TextRange?): String? {
  val lang = context.sqlLang ?: return null
  return part(facade.createROFile(lang, text))?.subSequence(text)?.toString()?.trim()
}
