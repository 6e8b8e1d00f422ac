/*
 * Finds the scope in effect at an element: the last use-statement scope whose source ends at or
 * before the element's start, or else the file's root scope. Both scope sets are cached per file,
 * with the file and the DbPsiFacade given as cache dependencies.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.database.psi.DbPsiFacade
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.refactoring.suggested.endOffset
import com.intellij.refactoring.suggested.startOffset
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSFileScope
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSScope
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSUseStatementScope

fun getMongoHelper(element: PsiElement): MongoJSResolveHelper? = MongoJSResolveHelper.getInstance(element)

fun getMongoScope(element: PsiElement): MongoJSScope {
  val file = element.containingFile
  val pos = element.startOffset
  // Scopes without a source are skipped. If the list holds scopes ending at offsets 10 and 50 in
  // that order, an element starting at 30 gets the first, and one starting at 50 gets the second.
  return getUseStatementScopes(file).findLast {
    val src = it.source
    src != null && pos >= src.endOffset
  } ?: getRootScope(file)
}

fun getRootScope(file: PsiFile) : MongoJSScope {
  return CachedValuesManager.getCachedValue(file) {
    CachedValueProvider.Result(
      MongoJSFileScope(file),
      DbPsiFacade.getInstance(file.project),
      file
    )
  }
}

private fun getUseStatementScopes(file: PsiFile): List<MongoJSUseStatementScope> {
  return CachedValuesManager.getCachedValue(file) {
    // Without a helper the list is empty, so every element in the file falls back to the root
    // scope.
    val useStatements = getMongoHelper(file)?.buildUseStatementScopes(file) ?: emptyList()
    CachedValueProvider.Result(
      useStatements,
      DbPsiFacade.getInstance(file.project),
      file
    )
  }
}
