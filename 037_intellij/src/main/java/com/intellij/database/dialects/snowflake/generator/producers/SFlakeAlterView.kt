/*
 * Generates Snowflake ALTER VIEW statements. The init block raises a SECURE flag when the secure
 * setting differs, and produceFlag maps that flag to a set or unset secure statement. Other flags
 * stay with AlterView, while rename and comment use Snowflake syntax.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.snowflake.model.SFlakeView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

/**
 * Covers alterations of the Snowflake view.
 */
class SFlakeAlterView(
  context: ScriptingContext,
  elements: ElementAlteration<out SFlakeView>,
) : AlterView<SFlakeView>(context, elements) {
  init {
    flags.add(SFlakeView.SECURE, element.isSecure != to.isSecure)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeView.SECURE -> produceAlterSecure()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun produceRename() {
    newCoding {
      +"alter view" + ifExists() + name(fqFromName()) + "rename to" + name(toNameScr())
    }
  }

  override fun produceAlterComment() {
    newCoding {
      +"alter view" + ifExists() + name(fqToName()) + "set comment = ${to.comment?.getSqlString() ?: "null"}"
    }
  }

  override fun checkQuery() = !equalOrMissingQuery()

  private fun produceAlterSecure() {
    newCoding {
      +"alter view" + ifExists() + name(fqToName()) + (if (!to.isSecure) "unset" else "set") + "secure"
    }
  }
}
