package com.intellij.swagger.model.api

import javax.swing.Icon

/**
 * A model element shown with its own icon (a specification file, an annotated resource).
 */
interface SwNamedElement {
  val icon: Icon
}
