package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.database.psi.DbElement
import com.intellij.database.util.DbImplUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.ResolveResult
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference

/**
 * A collection of a database: the qualifier is resolved to its databases, and the name to their collections (the
 * objects right under each database) of that name.
 */
class MongoCollectionResolver(private val mh: MongoJSResolveHelper,
                                    private val incompleteCode: Boolean,
                                    private val refExpression: PsiElement) : (PsiElement, String) -> Array<ResolveResult> {
  override fun invoke(qualifier: PsiElement, name: String): Array<ResolveResult> {
    val databases = (qualifier as? MongoJSReference)?.multiResolve(incompleteCode) ?: return ResolveResult.EMPTY_ARRAY
    return databases.mapNotNull { it.element as? DbElement }.flatMap { database ->
      database.getDasChildren(null).filter { it.name == name }
        .mapNotNull { collection -> DbImplUtil.findElement(database.dataSource, collection) }
        .map { PsiElementResolveResult(it) }
    }.toTypedArray()
  }
}
