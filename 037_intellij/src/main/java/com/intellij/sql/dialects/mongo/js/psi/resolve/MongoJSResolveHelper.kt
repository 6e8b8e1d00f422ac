package com.intellij.sql.dialects.mongo.js.psi.resolve

import com.intellij.database.script.MongoJSLanguage
import com.intellij.database.util.DbImplUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiFile
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.ResolveCache
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.mongo.js.psi.MongoJSCallExpression
import com.intellij.sql.dialects.mongo.js.psi.MongoJSReference
import com.intellij.sql.dialects.mongo.js.psi.MongoJSUseStatement
import com.intellij.sql.dialects.mongo.js.psi.resolve.scopes.MongoJSUseStatementScope
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType

/**
 * What the resolver asks of a Mongo shell script's tree: where a name stands (a callee, a `use` target), the type of an
 * expression, the scopes its `use` statements open, and the element a symbol resolves to (a database's or collection's
 * element in the data source, else the symbol itself).
 */
class MongoJSResolveHelper private constructor() {
  fun isCalleeReference(element: PsiElement): Boolean {
    val parent = element.parent
    return parent is MongoJSCallExpression && parent.firstChild == element
  }

  fun isUseTargetReference(element: PsiElement): Boolean = element.parent is MongoJSUseStatement

  fun getMongoType(element: PsiElement): MongoJSType {
    if (element !is MongoJSReference) return MongoJSType.UNDEFINED
    return ResolveCache.getInstance(element.project).resolveWithCaching(element, MongoJSTypeResolver, false, false)
  }

  fun createResolveResult(symbol: MongoJSSymbol, element: PsiElement): ResolveResult? {
    val dasObject = symbol.dasObject ?: return PsiElementResolveResult(symbol)
    return DbImplUtil.findElement(symbol.dataSource, dasObject)?.let { PsiElementResolveResult(it) }
  }

  /** The scope of each `use` statement of the file, in the file's order. */
  fun buildUseStatementScopes(file: PsiFile): List<MongoJSUseStatementScope> {
    val root = getRootScope(file)
    return PsiTreeUtil.findChildrenOfType(file, MongoJSUseStatement::class.java).map { statement ->
      val target = PsiTreeUtil.getChildOfType(statement, MongoJSReference::class.java)
      MongoJSUseStatementScope(statement, root, target?.referenceName)
    }
  }

  companion object {
    private val INSTANCE = MongoJSResolveHelper()

    /** The helper of a Mongo shell script's elements; null for the elements of other files. */
    @JvmStatic
    fun getInstance(element: PsiElement): MongoJSResolveHelper? =
      if (element.containingFile?.language == MongoJSLanguage.INSTANCE) INSTANCE else null
  }
}
