/*
 * Generates Snowflake ALTER SEQUENCE statements from a sequence alteration by extending
 * AlterSequence. The constructor flags an increment change, and produceFlag turns that flag into
 * an increment statement while passing every other property to the base class. Each override emits
 * a single statement through newCoding.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterSequence
import com.intellij.database.dialects.snowflake.model.SFlakeSequence
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

internal class SFlakeAlterSequence(
  context: ScriptingContext,
  elements: ElementAlteration<out SFlakeSequence>
) : AlterSequence<SFlakeSequence>(context, elements) {

  init {
    // Compares with nullable access, so the flag is also set when only one side has a
    // sequenceIdentity.
    flags.add(INCREMENT_FLAG_ID, element.sequenceIdentity?.increment != to.sequenceIdentity?.increment)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      INCREMENT_FLAG_ID -> produceAlterIncrement()
      else -> super.produceFlag(id, produced)
    }
  }


  /**
   * Renaming names the sequence by its from-name, while the other statements use the to-name.
   */
  override fun produceRename() {
    newCoding {
      +"alter sequence" + ifExists() + name(fqFromName()) +
      "rename to" + name(toNameScr())
    }
  }

  override fun produceAlterComment() {
    // A null comment is written as an empty SQL string literal, not unset.
    newCoding {
      +"alter sequence" + ifExists() + name(fqToName()) + "set comment =" + getSqlString(to.comment ?: "")
    }
  }

  private fun produceAlterIncrement() {
    newCoding {
      +"alter sequence" + ifExists() + name(fqToName()) + "increment by" + to.sequenceIdentity?.increment?.toString()
    }
  }
}
