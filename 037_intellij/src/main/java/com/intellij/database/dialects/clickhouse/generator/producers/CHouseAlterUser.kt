/*
 * Generates ClickHouse ALTER USER statements when authentication, default roles, allowed hosts or
 * the name differ between the old element and the target. The constructor computes a flag for each
 * tracked property, and produceFlag turns each set flag into statements. Authentication type and
 * password are handled as one pair, as are the two default-role properties, so each pair yields a
 * single statement. Host lists are compared per host kind and turned into drop and add clauses.
 * Every statement except the rename addresses the user by its target name.
 */
package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.get
import com.intellij.database.dialects.clickhouse.model.CHouseUser
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class CHouseAlterUser(context: ScriptingContext, elements: ElementAlteration<out CHouseUser>)
  : AlterProducer<CHouseUser>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  /**
   * Each listed property gets a flag that produceFlag may later turn into a statement.
   */
  init {
    computeFlag(CHouseUser.AUTH_TYPE)
    computeFlag(CHouseUser.PASSWORD)
    computeFlag(CHouseUser.DEFAULT_ROLES_ALL)
    computeFlag(CHouseUser.DEFAULT_ROLES_LIST)
    computeFlag(CHouseUser.HOST_IP)
    computeFlag(CHouseUser.HOST_NAMES)
    computeFlag(CHouseUser.HOST_NAMES_LIKE)
    computeFlag(CHouseUser.HOST_NAMES_REGEXP)
  }

  override fun produceRename() {
    newCoding { +"alter user" + ifExists() + fqFromName() + "rename to" + name(toNameScr()) }
  }

  @Suppress("UNCHECKED_CAST")
  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    // Both members of the pair go into produced, so when both changed only one authentication
    // statement is written.
    if (id == CHouseUser.AUTH_TYPE || id == CHouseUser.PASSWORD) {
      produced.add(CHouseUser.AUTH_TYPE)
      produced.add(CHouseUser.PASSWORD)
      produceAlterAuth()
    } else if (id == CHouseUser.DEFAULT_ROLES_ALL || id == CHouseUser.DEFAULT_ROLES_LIST) {
      produced.add(CHouseUser.DEFAULT_ROLES_ALL)
      produced.add(CHouseUser.DEFAULT_ROLES_LIST)
      produceAlterDefaultRoles()
    } else if (id == CHouseUser.HOST_IP ||
               id == CHouseUser.HOST_NAMES ||
               id == CHouseUser.HOST_NAMES_LIKE ||
               id == CHouseUser.HOST_NAMES_REGEXP) {
      // Host kinds are not marked produced together. Each changed host property yields its own
      // statement, and hostType supplies the keyword for that kind.
      produceAlterHostChanges(id as BasicMetaProperty<List<String>>, hostType(id))
    }
    else {
      super.produceFlag(id, produced)
    }
  }

  private fun produceAlterHostChanges(prop: BasicMetaProperty<List<String>>, name: String) {
    newCoding {
      // Both host lists must be non-null here, because the !! operator throws on null.
      val from = prop.get(element)!!
      val to = prop.get(to)!!
      +"alter user" + ifExists() + fqToName()
      withNewLines(true) {
        indenting {
          // Example: from [a, b] and to [b, c] gives drop host a, then add host c. Hosts present
          // in both lists are left untouched.
          for (host in from) {
            if (host !in to) {
              +"drop host" + name + host.sqlString
            }
          }
          for (host in to) {
            if (host !in from) {
              +"add host" + name + host.sqlString
            }
          }
        }
      }
    }
  }

  private fun produceAlterAuth() {
    newCoding {
      +"alter user" + ifExists() + fqToName()
      appendAuth(to)
    }
  }

  private fun produceAlterDefaultRoles() {
    newCoding {
      +"alter user" + ifExists() + fqToName()
      appendDefaultRoles(to)
    }
  }
}
