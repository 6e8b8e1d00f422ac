/*
 * Generates ALTER scripts for a Sybase ASE user. Changes to the login and group references are
 * folded into the LOGIN_ID and GROUP_ID flags. Renaming, comments and login changes are refused. A
 * group change on a user that is not itself a group becomes an sp_changegroup call.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.sybase.model.AseUser
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class AseAlterUser(context: ScriptingContext, elements: ElementAlteration<out AseUser>) : AlterProducer<AseUser>(context, elements) {
  init {
    computeFlag(AseUser.LOGIN_ID, AseUser.LOGIN_REF)
    computeFlag(AseUser.GROUP_ID, AseUser.GROUP_REF)
  }

  override fun canAlterComment() = UNSUPPORTED
  override fun canRename() = UNSUPPORTED
  override fun canAlter(prop: BasicMetaProperty<*>) = when (prop) {
    AseUser.LOGIN_ID -> UNSUPPORTED
    AseUser.GROUP_ID -> if(element.isGroup) UNSUPPORTED else SUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    // Group elements go through the base flag handling, while ordinary users get a custom group
    // move.
    AseUser.GROUP_ID -> if (element.isGroup) super.produceFlag(id, produced) else produceAlterGroup()
    else -> super.produceFlag(id, produced)
  }

  /**
   * With no target group the user goes to the "public" group, which is written already quoted,
   * giving sp_changegroup "public", followed by the user name.
   */
  private fun produceAlterGroup() = newCoding {
    val group = to.group
    +"sp_changegroup" + (group?.let { quote(it) } ?: "\"public\"") - "," + toNameScr()
  }
}
