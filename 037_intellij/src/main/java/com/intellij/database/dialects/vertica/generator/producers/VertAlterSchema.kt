/*
 * Generates Vertica ALTER SCHEMA statements for owner, inherited-privilege, name and comment
 * changes. The constructor adds the owner and inherit-privileges flags, and produceFlag sends each
 * one to its private producer. Any other flag goes to the base AlterSchema.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.CASCADE

internal class VertAlterSchema(context: ScriptingContext, elements: ElementAlteration<out VertSchema>) :
  AlterSchema<VertSchema>(context, elements) {

  init {
    // The owner flag is raised only when the target names an owner that differs, so changing the
    // owner to null emits nothing.
    flags.add(VertSchema.OWNER, to.owner != null && element.owner != to.owner)
    // Any change of the boolean in either direction raises this flag.
    flags.add(VertSchema.INHERIT_PRIVILEGES, element.isInheritPrivileges != to.isInheritPrivileges)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      VertSchema.OWNER -> produceAlterOwner()
      VertSchema.INHERIT_PRIVILEGES -> produceAlterInherit()
      else -> super.produceFlag(id, produced)
    }
  }

  override fun produceRename() {
    newCoding {
      +"alter schema" + fqFromName() + "rename to" + VertSchemaNewNameOrError(this, toNameScr())
    }
  }

  private fun produceAlterOwner() {
    // The trailing cascade appears only when the CASCADE option is enabled.
    newCoding {
      +"alter schema" + fqToName() + "owner to" + VertOwnerNameOrError(this, quote(to.owner, true)) +
      "cascade".takeIf { options[CASCADE] }
    }
  }

  private fun produceAlterInherit() {
    // For example, a target with inherited privileges on yields alter schema <name> default
    // include privileges.
    newCoding {
      +"alter schema" + fqToName() + "default" + (if (to.isInheritPrivileges) "include" else "exclude") + "privileges"
    }
  }

  override fun produceAlterComment() {
    commentStatement("schema")
  }
}
