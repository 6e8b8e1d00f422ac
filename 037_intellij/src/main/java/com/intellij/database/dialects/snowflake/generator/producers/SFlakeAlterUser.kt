/*
 * Builds Snowflake "alter user" statements that move a user from its old model state (from) to its
 * new one (to). The init block registers ten user properties with computeFlag. produceFlag turns
 * each registered property into its own "alter user ... set" statement, and any other property id
 * goes to the base class. Renames address the user by its old qualified name. Property and comment
 * statements address it by its new one.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.snowflake.model.SFlakeUser
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class SFlakeAlterUser(context: ScriptingContext, elements: ElementAlteration<out SFlakeUser>) : AlterProducer<SFlakeUser>(context, elements) {
  /**
   * Each property registered here has a matching branch in produceFlag below.
   */
  init {
    computeFlag(SFlakeUser.LOGIN_NAME)
    computeFlag(SFlakeUser.DISPLAY)
    computeFlag(SFlakeUser.FIRST_NAME)
    computeFlag(SFlakeUser.LAST_NAME)
    computeFlag(SFlakeUser.EMAIL)
    computeFlag(SFlakeUser.PASSWORD)
    computeFlag(SFlakeUser.DISABLED)
    computeFlag(SFlakeUser.DEFAULT_WAREHOUSE_NAME)
    computeFlag(SFlakeUser.DEFAULT_NAMESPACE_NAME)
    computeFlag(SFlakeUser.DEFAULT_ROLE_NAME)
  }

  override fun produceRename() {
    // The rename statement names the user by its source name (fqFromName) and uses the target name
    // (toNameScr) after "rename to".
    newCoding { +"alter user" + ifExists() + name(fqFromName()) + "rename to" + name(toNameScr()) }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      // A null text value becomes an empty SQL string literal rather than being skipped. For
      // example, a null loginName gives "set login_name = ''".
      SFlakeUser.LOGIN_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set login_name =" + (to.loginName ?: "").sqlString
      }
      SFlakeUser.DISPLAY -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set display_name =" + (to.display ?: "").sqlString
      }
      SFlakeUser.FIRST_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set first_name =" + (to.firstName ?: "").sqlString
      }
      SFlakeUser.LAST_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set last_name =" + (to.lastName ?: "").sqlString
      }
      SFlakeUser.EMAIL -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set email =" + (to.email ?: "").sqlString
      }
      // Password is the exception: when to.password is null, the unquoted keyword null is written
      // instead of an empty literal.
      SFlakeUser.PASSWORD -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set password =" + (to.password?.toString(false)?.sqlString ?: "null")
      }
      // The boolean goes in as the bare word true or false, not as a string literal.
      SFlakeUser.DISABLED -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set disabled =" + to.isDisabled.toString()
      }
      // Warehouse, namespace and role pass both the stored name and the referenced object to
      // quoteRef instead of writing a string literal.
      SFlakeUser.DEFAULT_WAREHOUSE_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set default_warehouse =" + quoteRef(to.defaultWarehouseName, to.defaultWarehouse)
      }
      SFlakeUser.DEFAULT_NAMESPACE_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set default_namespace =" + quoteRef(to.defaultNamespaceName, to.defaultNamespace)
      }
      SFlakeUser.DEFAULT_ROLE_NAME -> newCoding {
        +"alter user" + ifExists() + name(fqToName()) + "set default_role =" + quoteRef(to.defaultRoleName, to.defaultRole)
      }
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * A null comment becomes an empty string literal, the same rule the text properties follow.
   */
  override fun produceAlterComment() {
    newCoding {
      +"alter user" + ifExists() + name(fqToName()) + "set comment =" + (to.comment ?: "").sqlString
    }
  }

}
