package com.intellij.database.dialects.base

import com.intellij.database.model.basic.BasicKey
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlStatement
import java.util.function.Predicate

/** The referenced table's key over the foreign key's referenced columns (in any order). */
class ReferencedKeyMatch(private val refCols: List<String>) : Predicate<BasicKey> {
  override fun test(key: BasicKey): Boolean = key.colNames.size == refCols.size && key.colNames.toSet() == refCols.toSet()
}

/** The walk for the next statement goes into everything else and gives only statements. */
object NonStatementCondition : Condition<PsiElement> {
  override fun value(e: PsiElement): Boolean = e !is SqlStatement
}

/** A statement separator of the file's dialect. */
object StatementSeparatorToken : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean {
    val separators = (e.containingFile as? SqlFile)?.sqlLanguage?.statementSeparators ?: SqlCommonTokens.STATEMENT_SEPARATORS
    return PsiUtilCore.getElementType(e) in separators
  }
}
