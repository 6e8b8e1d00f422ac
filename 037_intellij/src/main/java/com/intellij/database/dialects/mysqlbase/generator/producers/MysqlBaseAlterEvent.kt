/*
 * Builds one ALTER EVENT statement from flags set at construction. The init block records whether
 * the source text or the definer changed. produceAlter then writes the definer, rename, comment
 * and body clauses only when their flags are set.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.DEFINITION_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.equalOrMissingContent
import com.intellij.database.dialects.mysqlbase.generator.checkAlterDefiner
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.model.ElementAlteration

class MysqlBaseAlterEvent(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseEvent>) : AlterProducer<MysqlBaseEvent>(context, elements) {
  init {
    flags.add(DEFINITION_FLAG_ID, checkAlterDefinition())
    flags.add(MysqlBaseEvent.DEFINER, checkAlterDefiner(element.definer, to.definer))
  }

  override fun produceAlter() {
    newCoding {
      val isAlterDefiner = flags[MysqlBaseEvent.DEFINER]
      + "alter"
      if (isAlterDefiner) {
        +definer(to.definer)
      }
      +"event" + fqFromName()

      if (isAnyRename()) {
        +"rename to" + name(toNameScr()) + EOLN
      }
      // A null target comment is written as an empty string literal.
      if (flags[MysqlBaseEvent.COMMENT]) {
        +"comment" + getSqlString(to.comment ?: "") + EOLN
      }
      // A definer change also writes the body again, so 'do' is emitted when either flag is set.
      if ((flags[DEFINITION_FLAG_ID] || isAlterDefiner)) {
        +"do" + MysqlEventBody(this@MysqlBaseAlterEvent, this) + EOLN
      }
    }
  }

  private fun checkAlterDefinition(): Boolean {
    return !element.sourceText.equalOrMissingContent(to.sourceText)
  }
}
