/*
 * Binds the inspection panel's spinner to the provider's minCloneLength, loading the stored value
 * and then writing each change back.
 */
package com.jetbrains.clones.configuration.panel

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.clones.DuplicateInspectionProvider

class InspectionController(parent: DuplicateInspectionProvider) : InspectionPanel() {
  val panel = myPanel

  var minCloneLength: Int by IntSpinner(super.minLength, 15..500, 5)

  init {
    // Set before the listener is attached, so loading the value does not write it back.
    minCloneLength = parent.minCloneLength
    minLength.addChangeListener {
      parent.minCloneLength = minCloneLength
    }
    val application = ApplicationManager.getApplication()
    // Index configuration stays hidden unless the application runs in internal mode.
    if (!application.isInternal) {
      super.configureIndex.isVisible = false
    }
  }
}
