/*
 * Forms the base for instances with named, typed fields; both lookups scan the fields array
 * linearly and return the first match.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.util.NlsSafe

abstract class MuiRecord : MuiInstance {
  abstract val fieldCount: Int

  abstract val fields: Array<MuiField>

  open fun getFieldValue(fieldName: String): Any? {
    return fields.find { it.name == fieldName }?.value
  }

  open fun getValueField(reference: MuiInstance): MuiField? {
    // Matches only object-typed fields whose value is an instance with the same id as reference;
    // returns null otherwise.
    return fields.find { it.type == Type.OBJECT && (it.value as? MuiInstance)?.id == reference.id }
  }

  @NlsSafe
  abstract fun getStringValue(fieldName: String): String?
}
