package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.oracle.model.OraForeignKey
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

/**
 * Foreign keys get no comment statement here, and only the listed cascade rules may be chosen
 * for the delete and update actions.
 */
class OraCreateForeignKey(context: ScriptingContext, element : OraForeignKey) : CreateForeignKey<OraForeignKey>(context, element) {
  override fun canComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun supportedValues(prop: BasicMetaProperty<out Enum<*>>): List<Enum<*>>? {
    // Any other property falls back to the base list. The delete action has a fixed set, and the
    // update action allows no action only.
    return if (prop == OraForeignKey.ON_DELETE)
      listOf(CascadeRule.no_action, CascadeRule.set_null, CascadeRule.cascade)
    else if (prop == OraForeignKey.ON_UPDATE)
      listOf(CascadeRule.no_action)
    else
      super.supportedValues(prop)
  }
}
