/*
 * Property delegate that ties a Boolean property to a Swing checkbox, reading and writing its
 * selected state on every access.
 */
package com.jetbrains.clones.languagescope.common

import javax.swing.JCheckBox
import kotlin.reflect.KProperty

internal class CheckBox(private val checkBox: JCheckBox) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
    return checkBox.isSelected
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
    checkBox.isSelected = value
  }
}
