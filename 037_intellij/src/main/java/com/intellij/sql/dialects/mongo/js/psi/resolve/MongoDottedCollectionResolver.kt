package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType

/**
 * A collection whose name has dots (`db.system.users`): the qualifier's names are taken down to the database they
 * stand on, and the dotted name is looked up there by the simple resolver.
 */
class MongoDottedCollectionResolver(private val mh: MongoJSResolveHelper,
                                     private val simple: (PsiElement, String) -> Array<ResolveResult>) : (PsiElement, String) -> Array<ResolveResult> {
  override fun invoke(qualifier: PsiElement, name: String): Array<ResolveResult> {
    var dotted = name
    var current: PsiElement = qualifier
    while (mh.getMongoType(current) == MongoJSType.COLLECTION) {
      val reference = current as? MongoJSReference ?: return ResolveResult.EMPTY_ARRAY
      dotted = reference.referenceName + "." + dotted
      current = reference.qualifier ?: return ResolveResult.EMPTY_ARRAY
    }
    return if (current != qualifier && mh.getMongoType(current) == MongoJSType.DATABASE) simple(current, dotted) else ResolveResult.EMPTY_ARRAY
  }
}
