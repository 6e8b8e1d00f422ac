/*
 * Alters an ASE login by mapping each changed property (default database, language, full name,
 * password) to its own alter login statement. The init block computes those four flags, and
 * produceFlag sends each one to its builder. If any set flag is alterable in the task's version,
 * the whole alteration runs with master selected.
 */
package com.intellij.database.dialects.sybase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.sybase.generator.inMaster
import com.intellij.database.dialects.sybase.model.AseLogin
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class AseAlterLogin(context: ScriptingContext, elements: ElementAlteration<out AseLogin>) : AlterProducer<AseLogin>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceAlter() {
    // Master is needed only when some set flag can actually be altered in the target version.
    // Otherwise the base alteration runs in the current database.
    val needMaster = flags.all().any { it.v && canAlter(it.id)[task.version] }
    if (needMaster) {
      inMaster {
        super.produceAlter()
      }
    }
    else {
      super.produceAlter()
    }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      AseLogin.DEFAULT_DATABASE_NAME -> produceAlterDefaultDatabase()
      AseLogin.LANGUAGE -> produceAlterLanguage()
      AseLogin.FULL_NAME -> produceAlterFullName()
      AseLogin.PASSWORD -> produceAlterPassword()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * A null default database is written as master.
   */
  private fun produceAlterDefaultDatabase() = newCoding {
    +"alter login" + fqToName() + "modify default database" + quote(to.defaultDatabaseName ?: "master", false)
  }

  private fun produceAlterLanguage() = newCoding {
    +"alter login" + fqToName() + "modify default language" + quote(to.language, false)
  }

  /**
   * A null full name is written as the null literal rather than a quoted string.
   */
  private fun produceAlterFullName() = newCoding {
    +"alter login" + fqToName() + "modify fullname" + (to.fullName?.sqlString ?: "null")
  }

  // the current password is unknown, so a placeholder stands in for it
  private fun produceAlterPassword() = newCoding {
    +"alter login" + fqToName() + "with password" + "'hidden'" + "modify password" + AseNewPasswordOrError(this, to.password?.toString(false)?.sqlString)
  }

  init {
    computeFlag(AseLogin.DEFAULT_DATABASE_NAME)
    computeFlagNotNull(AseLogin.LANGUAGE)
    computePasswordFlag(AseLogin.PASSWORD)
    computeFlag(AseLogin.FULL_NAME)
  }
}
