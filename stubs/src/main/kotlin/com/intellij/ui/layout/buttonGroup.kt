// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import com.intellij.ui.components.JBRadioButton
import javax.swing.ButtonGroup
import javax.swing.JToggleButton
import kotlin.reflect.KMutableProperty0

/** Rows whose radio buttons each stand for one value of the property. */
class RowBuilderWithButtonGroupProperty<T>(private val prop: KMutableProperty0<T>) : RowBuilder {
  private val group = ButtonGroup()

  fun Row.radioButton(text: String, value: T, comment: String? = null): CellBuilder<JBRadioButton> {
    val button = JBRadioButton(text, prop.get() == value)
    group.add(button)
    PanelContext.place(button, { if (button.isSelected) prop.set(value) }, { button.isSelected = prop.get() == value },
                       { button.isSelected != (prop.get() == value) })
    return CellBuilder(button)
  }
}

fun <T> RowBuilder.buttonGroup(prop: KMutableProperty0<T>, init: RowBuilderWithButtonGroupProperty<T>.() -> Unit) {
  RowBuilderWithButtonGroupProperty(prop).init()
}

/**
 * Ignores the predicate, keeping the row enabled; the IntelliJ UI DSL enables it only while the
 * predicate holds.
 */
fun Row.enableIf(predicate: ComponentPredicate): Row = this

val CellBuilder<out JToggleButton>.selected: ComponentPredicate
  get() = object : ComponentPredicate() {
    override fun invoke(): Boolean = component.isSelected
  }
