/*
 * Scripts changes to an HSQL view. Renames and comments use the table forms of the statements, and
 * a changed query is always applied by dropping and recreating the view. The init block adjusts
 * flags the base class set, before any producer method runs.
 */
package com.intellij.database.dialects.hsql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.hsql.generator.alterRename
import com.intellij.database.dialects.hsql.model.HsqlView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement

internal class HsqlAlterView(context: ScriptingContext, elements: ElementAlteration<out HsqlView>) :
  AlterView<HsqlView>(context, elements) {
  init {
    if (flags[DEFINITION_FLAG_ID]) {
      // a changed definition is applied by drop and create, so the rename flags are cleared
      flags.flag(TMP_NAME_FLAG_ID)?.v = false
      flags.flag(BasicModNamedElement.NAME)?.v = false
    }
  }

  /**
   * Views are renamed with the same statement form as tables.
   */
  override fun produceRename() {
    alterRename("table")
  }

  override fun produceAlterComment() {
    commentStatement("table")
  }

  /**
   * The query is never altered in place.
   */
  override fun produceAlterQuery(): Unit = produceDropCreate()
}
