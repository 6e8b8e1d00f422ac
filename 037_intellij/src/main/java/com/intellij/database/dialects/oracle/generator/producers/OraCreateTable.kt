/*
 * Generates Oracle create table scripts. A table with a row type object name becomes a one-line
 * object table "create table ... of" statement. Any other table goes through the base flow, where
 * the header picks the global temporary form and the footer adds a cluster, index organization or
 * on-commit clause.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.dialects.oracle.model.properties.TableOrganization

open class OraCreateTable(context: ScriptingContext, element : OraTable) : CreateTable<OraTable>(context, element) {
  override fun produceCreate() {
    if (element.rowTypeObjectName != null) {
      generateObjectTable()
    }
    else {
      super.produceCreate()
    }
  }

  private fun generateObjectTable() {
    var schemaName = element.rowTypeSchemaName
    // A row type in the table's own schema is written unqualified, e.g. schema S and type T in S
    // give just T, while T in R gives R.T.
    if (schemaName == element.schemaName) {
      schemaName = null
    }
    // Non-null because produceCreate calls this only after checking rowTypeObjectName.
    val objectName = element.rowTypeObjectName!!
    val n = if (schemaName == null) objectName.scr
            else schemaName!!.scr + '.' + objectName.scr
    newCoding {
      +"create table" + fqName() + "of" + n
    }
  }

  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    // The false argument is passed to ifNotExists for both the temporary and the plain header.
    if (element.isTemporary) {
      +"create global temporary table" + ifNotExists(element.kind, false) + fqName()
    }
    else {
      +"create table" + ifNotExists(element.kind, false) + fqName()
    }
  }

  override fun produceFooter() {
    sqlClause {
      val tab = element
      // A cluster takes precedence, so a clustered table gets none of the organization or
      // on-commit clauses.
      if (tab.clusterName != null) {
        val clusterName = tab.clusterName!!
        val cn = clusterName.scr
        val cols = tab.clusterColNames.scr
        +"cluster" + cn + "(" - cols - ")"
      }
      else {
        // Index organization is checked before temporary, so a table with both gets only
        // "organization index".
        if (tab.organization == TableOrganization.INDEX) {
          +"organization index"
        }
        else if (tab.isTemporary) {
          // Only temporary tables reach here; the preserve flag chooses between keeping and
          // deleting rows on commit.
          if (tab.isTemporaryPreserve) {
            +"on commit preserve rows"
          }
          else {
            +"on commit delete rows"
          }
        }
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("table", comment)
  }
}
