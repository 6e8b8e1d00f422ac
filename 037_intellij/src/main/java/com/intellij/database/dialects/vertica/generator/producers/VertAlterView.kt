/*
 * Generates Vertica scripts for altering a view. The constructor records two flags: a change in
 * whether the view is temporary, and a change in whether it inherits schema privileges. A
 * temporary change makes register take the drop-and-create path. Otherwise, base registration
 * applies, and produceFlag emits an INCLUDE or EXCLUDE SCHEMA PRIVILEGES statement for the
 * privileges flag.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.commentStatement
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.vertica.model.VertView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.util.Version

class VertAlterView(context: ScriptingContext, elements: ElementAlteration<out VertView>) : AlterView<VertView>(context, elements) {
  init {
    flags.add(VertView.TEMPORARY, element.isTemporary != to.isTemporary)
    flags.add(VertView.INHERIT_PRIVILEGES, element.isInheritPrivileges != to.isInheritPrivileges)
  }

  override fun register(generator: BaseAlterGenerator, root: Operation) =
    if (flags[VertView.TEMPORARY]) registerDropCreate(generator, root) else super.register(generator, root)

  override fun produceRename(): Unit = newCoding {
    +"alter view" + fqFromName() + "rename to" + name(toNameScr())
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      // `!= false` holds for a null version as well as for 7.2 or later, so an unknown version
      // still gets the statement. Only a version known to be older falls through to the base
      // class.
      VertView.INHERIT_PRIVILEGES -> if (task.version?.isOrGreater(7, 2) != false) producedAlterInheritPrivileges()
      else super.produceFlag(id, produced)
      else -> super.produceFlag(id, produced)
    }
  }

  private fun producedAlterInheritPrivileges() = newCoding {
    +"alter view" + fqToName() + (if (to.isInheritPrivileges) "include" else "exclude") + "schema privileges"
  }

  override fun produceAlterComment() = commentStatement("view")

  /**
   * The same 7.2 gate as in produceFlag, applied here to the privileges property when reporting
   * capability.
   */
  override fun canAlter(prop: BasicMetaProperty<*>) =
    if (prop == VertView.INHERIT_PRIVILEGES) supportedSince(Version.of(7, 2)) else super.canAlter(prop)
}
