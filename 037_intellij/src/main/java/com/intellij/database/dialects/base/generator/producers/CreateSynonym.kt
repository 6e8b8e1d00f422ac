/*
 * Writes a create-or-replace synonym statement. Its target text comes from makeSynonymTargetSpec,
 * which may return null.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.script.generator.CODE_STYLE

open class CreateSynonym<T: BasicSynonym>(context: ScriptingContext, element: T): CreateProducer<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      +createOrReplace(ObjectKind.SYNONYM) + "synonym" + fqName()
      +"for" + SynonymTargetOrError(this, makeSynonymTargetSpec(element), this@CreateSynonym)
    }
  }

  open fun makeSynonymTargetSpec(synonym: BasicSynonym): String? {
    // A resolved target object takes priority over the stored names.
    synonym.targetObject?.let {
      return currentScopeName(it)
    }
    val schemaName = synonym.targetSchemaName
    val targetObjectName = synonym.targetObjectName
    if (targetObjectName != null) {
      // Each name is scripted with the code style's quote priority. When a schema is present, the
      // two names are joined with a dot, so schema s and object t give s.t before any quoting.
      return if (schemaName == null) {
        context.naming.nameToScript(targetObjectName, false, options[CODE_STYLE].getQuotesPriority())
      } else {
        context.naming.nameToScript(schemaName, false, options[CODE_STYLE].getQuotesPriority()) + "." +
        context.naming.nameToScript(targetObjectName, false, options[CODE_STYLE].getQuotesPriority())
      }
    }
    // A schema name without an object name is ignored, and null reaches SynonymTargetOrError.
    return null
  }
}
