/*
 * Creates a single Oracle routine by handing the whole statement to OraCreateRoutineStatement.
 * Comments are reported unsupported. DETERMINISTIC is accepted for functions only, and every other
 * property follows the base routine rules.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraCreateSingleRoutine(context: ScriptingContext, element : OraSingleRoutine) : CreateRoutine<OraSingleRoutine>(context, element) {
  override fun produceCreate() {
    newCoding(OraCreateRoutineStatement(this))
  }

  override fun canComment(): VersionedCapability<Boolean> = UNSUPPORTED
  override fun canCreateWith(prop: BasicMetaProperty<*>): VersionedCapability<Boolean> = when(prop) {
    // A procedure marked DETERMINISTIC gets UNSUPPORTED here, while the same flag on a function
    // gets SUPPORTED.
    OraSingleRoutine.DETERMINISTIC -> if (element.routineKind == DasRoutine.Kind.FUNCTION) SUPPORTED else UNSUPPORTED
    else -> super.canCreateWith(prop)
  }
}
