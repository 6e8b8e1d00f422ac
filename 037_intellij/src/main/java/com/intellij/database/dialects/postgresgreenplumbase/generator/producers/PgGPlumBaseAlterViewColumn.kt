/*
 * Produces view column alterations, where only a rename or a comment change can be scripted. Any
 * other difference makes the producer decline.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseAlterViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseViewColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement

class PgGPlumBaseAlterViewColumn(context: ScriptingContext, elements: ElementAlteration<out PgGPlumBaseViewColumn>) : PgBaseAlterViewColumn<PgGPlumBaseViewColumn>(context, elements) {
  override fun produceRename() {
    newCoding {
      // The rename is written as an alter table on the column's owning relation, going from the
      // old scripted name to the new one.
      alterTable(element.likeTable, null) + "rename column" + name(fromNameScr()) + "to" + name(toNameScr())
    }
  }

  /**
   * Any change other than comment, name or the temporary-name flag makes this return false, so a
   * column whose only difference is its type is not produced here.
   */
  override fun canProduce() = !hasAnythingExcept { it == BasicModNamedElement.COMMENT || it == BasicModNamedElement.NAME || it == TMP_NAME_FLAG_ID }
}
