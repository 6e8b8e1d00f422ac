/*
 * Exposes the index panel's Swing controls as DuplicateSettings properties through CheckBox and
 * IntSpinner delegates, so the controls themselves hold each value.
 */
package com.jetbrains.clones.configuration.panel

import com.jetbrains.clones.configuration.DuplicateSettings
import javax.swing.JPanel

class IndexPanelController : IndexPanel(), DuplicateSettings {
  override var anonymizedMethods by CheckBox(super.anonymizedMethods)
  override var anonymizedLiterals by CheckBox(super.anonymizedLiterals)
  override var anonymizedIdentifiers by CheckBox(super.anonymizedIdentifiers)
  /**
   * Window spinner allows 10 to 100 in steps of 5 and starts at 10, the range start.
   */
  override var window by IntSpinner(super.windowSize, 10..100, 5)
  override var testsDisabled by CheckBox(super.testFilesDisabled)

  val panel: JPanel = myPanel
}
