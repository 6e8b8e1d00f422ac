/*
 * Builds SQL Server alter statements for a login or a server role. The constructor works out which
 * properties changed, and judges the owner by comparing the resolved owner names. canAlter reports
 * which changes can be scripted. produceFlag emits "alter login" statements for the enabled state,
 * password and default database, and hands server roles and all other properties back to the base
 * producer.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.dialects.base.generator.ScriptingContext

class MsAlterLogin(context: ScriptingContext, elements: ElementAlteration<out MsLogin>) : AlterProducer<MsLogin>(context, elements) {
  init {
    computeFlag(MsLogin.ENABLED)
    computeFlag(MsLogin.TYPE)
    computeFlagNotNull(MsLogin.DEFAULT_DATABASE)
    computeFlagNotNull(MsLogin.PASSWORD)
    // Long.MIN_VALUE marks an absent owner id
    val oldOwner = element.ownerId.takeIf { it != Long.MIN_VALUE }?.let {
      element.parentFamily?.getByObjectId(it)
    }
    val newOwner = to.ownerId.takeIf { it != Long.MIN_VALUE }?.let {
      to.parentFamily?.getByObjectId(it)
    }
    // The flag is set only when the new owner resolves to an object. An absent old owner with a
    // new owner X gives true. Two different ids whose owners share a name give false.
    flags.add(MsLogin.OWNER_ID, newOwner != null && oldOwner?.name != newOwner.name)
  }

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlter(prop: BasicMetaProperty<*>): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      MsLogin.TYPE, MsLogin.OWNER_ID -> UNSUPPORTED
      // The role check uses element.type, the old principal type, not the new one.
      MsLogin.ENABLED, MsLogin.DEFAULT_DATABASE, MsLogin.PASSWORD -> when (element.type) {
        MsServerPrincipalType.SERVER_ROLE -> UNSUPPORTED
        else -> SUPPORTED
      }
      else -> super.canAlter(prop)
    }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    // Server roles fall through to the base producer, in line with canAlter reporting these
    // properties as UNSUPPORTED for them.
    MsLogin.ENABLED -> if (element.type == MsServerPrincipalType.SERVER_ROLE) super.produceFlag(id, produced) else produceAlterEnabled()
    MsLogin.PASSWORD -> if (element.type == MsServerPrincipalType.SERVER_ROLE) super.produceFlag(id, produced) else produceAlterPassword()
    MsLogin.DEFAULT_DATABASE -> if (element.type == MsServerPrincipalType.SERVER_ROLE) {
      super.produceFlag(id, produced)
    } else produceAlterDefaultDatabase()
    else -> super.produceFlag(id, produced)
  }


  private fun produceAlterEnabled() = newCoding {
    +"alter login" + fqToName() + if (to.isEnabled) "enable" else "disable"
  }

  /**
   * The password is rendered with toString(false) and made into a SQL string literal. If there is
   * no password, null is passed to orError.
   */
  private fun produceAlterPassword() = newCoding {
    +"alter login" + fqToName() + "with password =" + orError(to.password?.toString(false)?.getSqlString())
  }

  private fun produceAlterDefaultDatabase() = newCoding {
    +"alter login" + fqToName() + "with default_database =" + name(to.defaultDatabase?.let { quote(it, true) })
  }

  /**
   * The rename emits "alter role" for server roles and "alter login" otherwise. The old and new
   * names come from fromNameScr and toNameScr.
   */
  override fun produceRename() = newCoding {
    +"alter" + (if (element.type == MsServerPrincipalType.SERVER_ROLE) "role" else "login") + name(fromNameScr()) + "with name =" + name(toNameScr())
  }
}
