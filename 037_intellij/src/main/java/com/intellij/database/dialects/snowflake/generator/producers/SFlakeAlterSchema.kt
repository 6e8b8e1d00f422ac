/*
 * Plans Snowflake alter schema statements that take a schema from its current state to its target
 * state. The constructor flags differences in the transient setting, retention time and managed
 * access. canAlter marks a transient change as UNSUPPORTED. produceFlag emits the retention and
 * managed-access statements and hands other ids to the base producer. Rename and comment are
 * overridden too, and each change becomes a single statement built in newCoding.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class SFlakeAlterSchema(context: ScriptingContext, elements: ElementAlteration<out SFlakeSchema>) : AlterSchema<SFlakeSchema>(context, elements) {
  init {
    flags.add(SFlakeSchema.TRANSIENT_SC, element.isTransientSc != to.isTransientSc)
    flags.add(SFlakeSchema.RETENTION_TIME, element.retentionTime != to.retentionTime)
    flags.add(SFlakeSchema.MANAGED_ACCESS, element.isManagedAccess != to.isManagedAccess)
  }

  /**
   * Only the transient property is overridden here; every other property keeps the base answer.
   */
  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> = when (prop) {
    SFlakeSchema.TRANSIENT_SC -> UNSUPPORTED
    else -> super.canAlter(prop)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeSchema.RETENTION_TIME -> produceAlterRetentionTime()
      SFlakeSchema.MANAGED_ACCESS -> produceAlterManagedAccess()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * The old name identifies the schema in the statement, and toNameScr supplies the new name.
   */
  override fun produceRename() {
    newCoding {
      +"alter schema" + ifExists() + SFlakeRenamedSchemaName(this, fqFromName()) + "rename to" +
      SFlakeSchemaNewName(this, toNameScr())
    }
  }


  override fun produceAlterComment() {
    newCoding {
      +"alter schema" + ifExists() + SFlakeCommentedSchemaName(this, fqToName())
      // A null target comment unsets the comment; otherwise getSqlString renders it as a SQL
      // string literal after "set comment =".
      if (to.comment == null) this + "unset comment"
      else this + "set comment = ${to.comment?.getSqlString()}"
    }
  }

  /**
   * For example, a target retention of 7 gives "set data_retention_time_in_days = 7", while -1
   * gives the unset form.
   */
  private fun produceAlterRetentionTime() {
    newCoding {
      +"alter schema" + ifExists() + SFlakeRetentionSchemaName(this, fqToName())
      // A negative retention time means no explicit value
      if (to.retentionTime < 0) this + "unset data_retention_time_in_days"
      else this + "set data_retention_time_in_days = ${to.retentionTime}"
    }
  }

  /**
   * A true target value writes "enable managed access", and a false one writes "disable managed
   * access".
   */
  private fun produceAlterManagedAccess() {
    newCoding {
      +"alter schema" + ifExists() + SFlakeManagedAccessSchemaName(this, fqToName()) +
      (if (to.isManagedAccess) "enable" else "disable") + "managed access"
    }
  }
}
