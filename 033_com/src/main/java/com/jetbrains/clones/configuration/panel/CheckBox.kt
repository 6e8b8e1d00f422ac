/*
 * Property delegate that ties a Boolean property to a Swing check box, reading or setting its
 * selected state on every access.
 */
package com.jetbrains.clones.configuration.panel

import javax.swing.JCheckBox
import kotlin.reflect.KProperty

class CheckBox(private val checkBox: JCheckBox) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
    return checkBox.isSelected
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
    checkBox.isSelected = value
  }
}
