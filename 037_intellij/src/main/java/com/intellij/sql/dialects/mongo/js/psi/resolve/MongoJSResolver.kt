/*
 * Resolves a Mongo shell JavaScript reference to zero or more targets. It branches on whether the
 * reference has a qualifier and whether the helper reports it as the callee of a call. Unqualified
 * calls resolve to top-level symbols, and unqualified non-calls resolve to databases. Qualified
 * calls resolve to a member of the qualifier's Mongo type, and other qualified names go to
 * collection resolvers.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiQualifiedReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.ResolveCache.PolyVariantResolver
import com.intellij.sql.dialects.mongo.js.isDbReference
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType

object MongoJSResolver : PolyVariantResolver<PsiPolyVariantReference> {
  override fun resolve(ref: PsiPolyVariantReference, incompleteCode: Boolean): Array<ResolveResult> {
    val refExpression = ref.element
    // Without a helper for this element nothing can be resolved, so the empty array is returned
    // before any other work.
    val mh = getMongoHelper(refExpression) ?: return ResolveResult.EMPTY_ARRAY
    val simpleCollection = MongoCollectionResolver(mh, incompleteCode, refExpression)
    // The dotted resolver wraps the simple one; both are built up front, but only the qualified
    // non-call branch uses them.
    val compositeCollection = MongoDottedCollectionResolver(mh, simpleCollection)
    val qualified = ref as? PsiQualifiedReference ?: return ResolveResult.EMPTY_ARRAY
    val name = qualified.referenceName ?: return ResolveResult.EMPTY_ARRAY
    val qb = qualified.qualifier
    val call = mh.isCalleeReference(refExpression)
    if (qb == null) {
      if (call) {
        // top-level function
        val tl = MongoJSSymbol.getTopLevelSymbol(name)
                 ?: return ResolveResult.EMPTY_ARRAY
        // A null result from the helper becomes an empty array rather than an array holding null.
        return mh.createResolveResult(tl, refExpression)?.let { arrayOf(it) } ?: ResolveResult.EMPTY_ARRAY
      }
      else {
        // A db reference yields every current database in the scope at this position, so it can
        // produce several results.
        if (isDbReference(qualified)) {
          val scope = getMongoScope(refExpression)
          return scope.getCurrentDatabases()
            .mapNotNull { mh.createResolveResult(it, refExpression) }
            .toTypedArray()
        }
        else if (mh.isUseTargetReference(refExpression)) {
          // use db target
          val scope = getMongoScope(refExpression)
          // A use target yields the databases in scope that match the name, dropping any the
          // helper cannot turn into a result.
          return scope.getDatabases(name)
            .mapNotNull { mh.createResolveResult(it, refExpression) }
            .toTypedArray()
        }
        return ResolveResult.EMPTY_ARRAY
      }
    }
    else {
      val qt = mh.getMongoType(qb)
      if (call) {
        // member of the qualifier's type
        val member = qt.getMember(qb.text, name) ?: return ResolveResult.EMPTY_ARRAY
        return mh.createResolveResult(member, refExpression)?.let { arrayOf(it) } ?: ResolveResult.EMPTY_ARRAY
      }
      else if (qt == MongoJSType.DATABASE) {
        // Under a DATABASE qualifier the name is taken as a collection of that database; any other
        // type goes to the dotted resolver below.
        return simpleCollection.invoke(qb, name)
      }
      return compositeCollection.invoke(qb, name)
    }
  }
}
