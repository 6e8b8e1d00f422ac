package com.intellij.swagger.codegen.ui

import javax.swing.DefaultComboBoxModel

/** Custom [DefaultComboBoxModel] to provide functionality to find items by presentable names. */
internal class JarSelectorComboBoxModel : DefaultComboBoxModel<CodegenJarUrl>() {

  /** Returns item of the model by its presentable name or `null`. */
  fun findItemWithPresentableName(name: String): CodegenJarUrl? {
    // Linear scan in model order, so with duplicate presentable names the first matching item
    // wins; an empty model yields null.
    for (index in 0 until size) {
      val element = getElementAt(index)
      if (element.presentableName == name) {
        return element
      }
    }

    return null
  }
}
