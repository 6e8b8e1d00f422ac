/*
 * Scripts a key constraint, which becomes EXCLUDE whenever it has any exclusion operator ids or
 * names. For exclusion keys, a non-btree access method of the underlying index is written before
 * the columns. After the base column text, each column may get a descending marker and a WITH
 * operator.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey
import com.intellij.database.model.basic.BasicLikeColumn

class PgGPlumBaseCreateKey(context: ScriptingContext, element: PgGPlumBaseKey) : PgBaseCreateKey<PgGPlumBaseKey>(context, element) {
  override fun makeKeyWord() = if (isExclude()) "exclude" else super.makeKeyWord()

  override fun scriptColumn(index: Int, col: BasicLikeColumn?, colName: String) {
    super.scriptColumn(index, col, colName)

    if (isExclude()) {
      // Descending order comes from the underlying index's reverse column names. With no
      // underlying index, no marker is written.
      if (colName in element.underlyingIndex?.reverseColNames ?: emptySet<String>()) {
        sqlClause(PgDescendingColumn)
      }
    }
    // A resolved operator id wins, and the returns stop the name fallback. The fallback runs only
    // when there is no id at this position or the id does not resolve.
    element.exclusionOperatorIds.getOrNull(index)?.let {
      (element.database?.findIdentifiedElement(it))?.let {
        sqlClause(PgWithOperator(it))
        return
      }
    } ?: element.exclusionOperatorNames.getOrNull(index)?.let {
      sqlClause(PgWithOperatorName(it))
      return
    }
    ?: Unit
  }

  override fun appendPreColumns() {
    super.appendPreColumns()
    if (isExclude()) {
      element.underlyingIndex?.let {
        val accessMethod = (it as? PgGPlumBaseIndex)?.accessMethod
        if (accessMethod != null && accessMethod.name != "btree") {
          sqlClause(PgKeyIndexUsingClause(accessMethod))
        }
      }
    }
  }

  private fun isExclude() = element.exclusionOperatorIds.isNotEmpty() || element.exclusionOperatorNames.isNotEmpty()
}
