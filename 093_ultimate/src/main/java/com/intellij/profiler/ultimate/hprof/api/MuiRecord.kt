/*
 * Object records with named fields. Fields come either through an optional parser or from the
 * fields property, and the default lookups scan them in order.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.NonNls

abstract class MuiRecord : MuiInstance {

  abstract val fieldCount: Int

  abstract fun getFields(parser: HProfEventBasedParser? = null): Array<out MuiField>

  abstract val fields: Array<out MuiField>

  @NlsSafe
  abstract fun getStringValue(@NonNls fieldName: String, maxBytes: Int = Int.MAX_VALUE, parser: HProfEventBasedParser? = null): String?

  open fun getFieldValue(@NonNls fieldName: String, parser: HProfEventBasedParser? = null): Any? {
    // Returns null both when no field has this name and when the field's value is null; if names
    // repeat, the first field wins.
    return getFields(parser).firstOrNull { it.name == fieldName }?.value
  }

  open fun getValueField(reference: MuiInstance): MuiField? {
    for (field in fields) {
      // Matches by id rather than identity, so a different wrapper of the same heap object still
      // matches.
      if (field.type == Type.OBJECT && ((field.value as? MuiInstance)?.id == reference.id))
        return field
    }
    return null
  }
}
