/*
 * Builds SQL Server alter statements for a database. The constructor sets the collation flag when
 * the old and new collation differ. produceFlag later turns that flag into an "alter database ...
 * collate" statement and passes every other flag to the base producer. Rename and comment changes
 * go to shared dialect helpers.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.generator.spRename
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class MsAlterDatabase(context: ScriptingContext, elements: ElementAlteration<out MsDatabase>) :
  AlterDatabase<MsDatabase>(context, elements) {
  init {
    // The comparison uses !=, so two null collations count as equal and raise no flag.
    flags.add(MsDatabase.COLLATION, element.collation != to.collation)
  }

  override fun produceRename() = spRename("DATABASE")
  override fun produceAlterComment() = msAlterComment()

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      MsDatabase.COLLATION -> produceAlterCollation()
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterCollation() = newCoding {
    +"alter database" + fqToName() + "collate" + orError(to.collation)
  }
}
