// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import com.intellij.openapi.ui.ValidationInfo
import javax.swing.JComponent

/** A component placed in a row, with its comment and the checks run on its input. */
class CellBuilder<T : JComponent>(val component: T) {
  var comment: String? = null
    private set
  val validators = mutableListOf<ValidationInfoBuilder.(T) -> ValidationInfo?>()

  fun comment(text: String): CellBuilder<T> = apply { comment = text }

  /** Asks for the focus on the component when the panel shows. */
  fun focused(): CellBuilder<T> = this

  /** How the component takes its cell's space (the stand-in's layout does not differ). */
  fun constraints(vararg constraints: CCFlags): CellBuilder<T> = this

  fun withValidationOnInput(callback: ValidationInfoBuilder.(T) -> ValidationInfo?): CellBuilder<T> = apply { validators += callback }

  fun withValidationOnApply(callback: ValidationInfoBuilder.(T) -> ValidationInfo?): CellBuilder<T> = apply { validators += callback }

  /** Binds the component's value, read and written by the given functions, to the model: apply writes it, reset reads it. */
  fun <V> withBinding(componentGet: (T) -> V, componentSet: (T, V) -> Unit, modelBinding: PropertyBinding<V>): CellBuilder<T> = apply {
    PanelContext.bind({ modelBinding.set(componentGet(component)) }, { componentSet(component, modelBinding.get()) },
                      { componentGet(component) != modelBinding.get() })
  }

  /** Runs the checks on the component's current input; the first problem, or null. */
  fun validate(): ValidationInfo? = validators.asSequence().mapNotNull { ValidationInfoBuilder(component).it(component) }.firstOrNull()
}
