/*
 * Describes Derby routines as the generic routine description plus their external name, and hands
 * every other element to the base service.
 */
package com.intellij.database.dialects.derby.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement

class DerbyDescriptionService: DescriptionService() {
  override fun content(e: BasicElement, context: Context): String {
    return when(e) {
      is DerbyRoutine -> describeDerbyRoutine(e, context)
      else            -> super.content(e, context)
    }
  }

  private fun describeDerbyRoutine(r: DerbyRoutine, context: Context): String {
    // Records the external-name property in the context's described set before building the text.
    context.described.add(DerbyRoutine.EXTERNAL_NAME)
    return describeRoutine(r, context) + " external name ${r.externalName}"
  }
}
