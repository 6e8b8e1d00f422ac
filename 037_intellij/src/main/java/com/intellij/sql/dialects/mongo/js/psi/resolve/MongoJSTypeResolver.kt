/*
 * Computes the Mongo type of a reference from its syntactic position, testing cases in order. A
 * reference whose parent is a call expression is METHOD. A qualified reference under a database or
 * collection is COLLECTION. An unqualified db reference or use-statement target is DATABASE, and a
 * known top-level symbol is OBJECT.
 */
package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.psi.impl.source.resolve.ResolveCache.AbstractResolver
import com.intellij.sql.dialects.mongo.js.isDbReference
import com.intellij.sql.dialects.mongo.js.psi.MongoJSCallExpression
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference
import com.intellij.sql.dialects.mongo.js.psi.MongoJSUseStatement
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType

object MongoJSTypeResolver : AbstractResolver<MongoJSReference, MongoJSType> {
  override fun resolve(ref: MongoJSReference, incompleteCode: Boolean): MongoJSType {
    val e = ref.element
    if (e.parent is MongoJSCallExpression) return MongoJSType.METHOD

    val qualifier = ref.qualifier
    if (qualifier != null) {
      // With no helper the type stays null and the result falls through to UNDEFINED.
      val mh = getMongoHelper(qualifier)
      val type = mh?.getMongoType(qualifier)
      // Nesting keeps the type, so in db.users.orders both users and orders are COLLECTION.
      if (type == MongoJSType.DATABASE || type == MongoJSType.COLLECTION) return MongoJSType.COLLECTION
    }
    else {
      if (isDbReference(ref) || e.parent is MongoJSUseStatement) {
        return MongoJSType.DATABASE
      }
      else {
        // A null reference name skips the lookup and ends in UNDEFINED.
        val tl = ref.referenceName?.let { MongoJSSymbol.getTopLevelSymbol(it) }
        if (tl != null) return MongoJSType.OBJECT
      }
    }
    return MongoJSType.UNDEFINED
  }
}
