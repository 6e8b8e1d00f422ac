/*
 * Writes a "create public synonym ... for" statement for public synonyms and leaves every other
 * synonym to the base CreateSynonym flow. Synonym comments are reported unsupported.
 */
package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateSynonym
import com.intellij.database.dialects.oracle.model.OraSynonym
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class OraCreateSynonym(context: ScriptingContext, element : OraSynonym) : CreateSynonym<OraSynonym>(context, element) {
  override fun produceCreate() {
    if (isPublicSynonym(element)) {
      generatePublicSynonym()
    }
    else {
      super.produceCreate()
    }
  }

  private fun generatePublicSynonym() {
    newCoding {
      +"create public synonym" + fqName() + "for"
      // The target spec text is passed with this producer to OraPublicSynonymTargetOrError, which
      // supplies the part after "for".
      val text = makeSynonymTargetSpec(element)
      +OraPublicSynonymTargetOrError(this, text, this@OraCreateSynonym)
    }
  }

  override fun canComment(): VersionedCapability<Boolean> = UNSUPPORTED
}
