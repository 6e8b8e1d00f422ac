/*
 * Builds Hive "alter schema" statements from the differences between the original schema (element)
 * and the target schema (to). The init block records a flag for each changed location, owner or
 * property set. produceFlag then turns each raised flag into its own statement and hands any other
 * flag to the base producer. Renaming and comment changes are reported as unsupported.
 */
package com.intellij.database.dialects.hivebase.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.hivebase.model.HiveBaseSchema
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

internal class HiveBaseAlterSchema(context: ScriptingContext, elements: ElementAlteration<out HiveBaseSchema>) : AlterSchema<HiveBaseSchema>(context, elements) {

  init {
    // The location is flagged only when it differs and the target value is non-blank, so a null or
    // blank target location never yields a statement.
    flags.add(HiveBaseSchema.LOCATION, element.location != to.location && to.location?.isNotBlank() ?: false)
    flags.add(HiveBaseSchema.OWNER, element.owner != to.owner)
    flags.add(HiveBaseSchema.PROPERTIES, element.properties != to.properties)
  }

  override fun canRename(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    HiveBaseSchema.LOCATION ->
      doAlter("location", to.location?.hiveSqlString)

    HiveBaseSchema.OWNER ->
      doAlter("owner role", to.owner)

    HiveBaseSchema.PROPERTIES ->
      newCoding {
        +"alter schema" + name(toNameScr()) + "set"
        // The whole target property map is passed under the dbproperties keyword, not just the
        // entries that changed.
        properties(to.properties, "dbproperties")
      }
    else -> super.produceFlag(id, produced)
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlterAnything(): VersionedCapability<Boolean> = SUPPORTED

  /**
   * Each call emits one "alter schema <name> set <option> <value>" statement, with value appended
   * as given: the location arrives quoted through hiveSqlString, the owner unquoted.
   */
  private fun doAlter(option: String, value: String?) {
    newCoding {
      +"alter schema" + name(toNameScr()) + "set" + option + value
    }
  }
}
