/*
 * Converts between CodegenJarUrl items and the combo box's editable text. Typed text maps back to
 * a known entry by its label, or else it becomes a new URL.
 */
package com.intellij.swagger.codegen.ui

import javax.swing.plaf.basic.BasicComboBoxEditor

/**
 * To convert between UI and model representation
 */
internal class CodegenUrlComboboxEditor(private val comboBoxModel: JarSelectorComboBoxModel) : BasicComboBoxEditor() {
  override fun setItem(anObject: Any?) {
    val url = anObject as? CodegenJarUrl
    editor.text = url?.presentableName ?: ""
  }

  override fun getItem(): Any {
    val text = editor.text.trim()
    // Entering "  a.jar " with no entry labelled "a.jar" gives CodegenJarUrl("a.jar"), with the
    // trimmed text as both URL and label.
    return comboBoxModel.findItemWithPresentableName(text) ?: CodegenJarUrl(text)
  }
}
