/*
 * Emits Vertica ALTER USER statements for a changed user. The constructor records one flag telling
 * whether any parameter from params() differs between the old element and the target to.
 * produceFlag turns that flag into a single statement that lists each differing parameter on its
 * own indented line. Renames require server version 7.2 or later, and comment changes are reported
 * as unsupported.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.get
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.vertica.model.VertUser
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.util.Version

class VertAlterUser(context: ScriptingContext, elements: ElementAlteration<out VertUser>) : AlterProducer<VertUser>(context, elements) {
  init {
    // The flag's value is true when at least one parameter differs, and produceFlag routes
    // PARAM_FLAG_ID to produceAlterParams.
    flags.add(PARAM_FLAG_ID, params().any { it.get(element) != it.get(to) })
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      PARAM_FLAG_ID -> produceAlterParams()
      else -> super.produceFlag(id, produced)
    }
  }

  private fun produceAlterParams() = newCoding {
    +"alter user" + fqToName()
    indenting {
      withNewLines(true) {
        // This uses the same inequality as the constructor check, so only changed parameters are
        // written, each taking its value from to.
        params().filter { it.get(element) != it.get(to) }.forEach {
          generateParam(to, it)
        }
      }
    }
  }

  override fun produceRename(): Unit = newCoding {
    +"alter user" + fqFromName() + "rename to" + name(toNameScr())
  }

  override fun canRename() = supportedSince(Version.of(7, 2))

  override fun canAlterComment() = UNSUPPORTED
}
