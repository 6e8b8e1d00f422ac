package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlTokens
import java.util.function.Predicate

/** An argument that gives a result out of a procedure (OUT or INOUT). */
object PgOutArgument : Predicate<BasicModArgument> {
  override fun test(a: BasicModArgument): Boolean = a.argumentDirection.isOut
}

/** Of an aggregate's parameter list, its parameters and the ORDER BY that ends the direct ones. */
object PgAggregateParameterOrOrderBy : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = e is SqlParameterDefinition || e is SqlOrderByClause
}

/** An option's name: a word (a name or a keyword). */
object PgOptionNameToken : (PsiElement) -> Boolean {
  override fun invoke(e: PsiElement): Boolean = e.elementType == SqlTokens.SQL_IDENT || e.elementType is SqlKeywordTokenType
}
