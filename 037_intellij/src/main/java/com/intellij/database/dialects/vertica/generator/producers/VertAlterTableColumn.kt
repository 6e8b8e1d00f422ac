/*
 * Generates Vertica ALTER COLUMN statements, overriding how default, type and nullability changes
 * are written. Comment and auto-increment changes are reported as unsupported.
 */
package com.intellij.database.dialects.vertica.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.vertica.model.VertTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class VertAlterTableColumn(context: ScriptingContext, elements: ElementAlteration<out VertTableColumn>) :
  AlterTableColumn<VertTableColumn>(context, elements) {

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlter(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> {
    // Only auto-increment is blocked here; every other property keeps the base class's capability.
    return if (prop == VertTableColumn.AUTO_INC) UNSUPPORTED else super.canAlter(prop)
  }

  override fun produceAlterDefault() {
    newCoding {
      alterColumn()
      // A null default expression becomes drop default; any other value is emitted after set
      // default as written.
      if (to.defaultExpression != null) +"set default" + to.defaultExpression else +"drop default"
    }
  }

  override fun produceAlterType() {
    newCoding {
      // The new type text comes from scripting the target column's data type.
      alterColumn() + "set data type" + script(to.dataType)
    }
  }

  override fun produceAlterNullable() {
    newCoding {
      alterColumn()
      // isNotNull true gives set not null, and false gives drop not null.
      if (to.isNotNull) +"set not null" else +"drop not null"
    }
  }
}
