package com.intellij.sql.dialects.mongo.js.psi.resolve.scopes

import com.intellij.database.model.DasNamespace
import com.intellij.psi.PsiFile
import com.intellij.sql.dialects.mongo.js.psi.resolve.symbols.MongoJSSymbol
import com.intellij.sql.dialects.mongo.js.psi.resolve.types.MongoJSType
import com.intellij.sql.psi.impl.SqlImplUtil

/**
 * A script's scope before any `use`: the databases of its MongoDB data sources (the namespaces under each model's root);
 * the current ones are those their models mark current.
 */
class MongoJSFileScope(private val file: PsiFile) : MongoJSScope {
  private val databases: List<MongoJSSymbol> by lazy {
    SqlImplUtil.getDataSources(file).filter { it.dbms.isMongo }.flatMap { dataSource ->
      dataSource.model.modelRoots.filterIsInstance<DasNamespace>()
        .map { MongoJSSymbol(it.name, MongoJSType.DATABASE, null, dataSource, it) }
    }
  }

  override fun getCurrentDatabases(): List<MongoJSSymbol> =
    databases.filter { it.dataSource!!.model.currentRootNamespace == it.dasObject }

  override fun getDatabases(name: String): List<MongoJSSymbol> = databases.filter { it.name == name }
}
