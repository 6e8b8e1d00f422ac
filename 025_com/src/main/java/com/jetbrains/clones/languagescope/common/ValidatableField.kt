/*
 * Provides a text field that checks its text with a caller-supplied function: null means valid,
 * and a string becomes the error shown on the field. The checker is attached in addNotify under a
 * new Disposable and released in removeNotify, so it exists only while the field is part of a
 * displayed hierarchy.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBTextField
import java.util.function.Supplier
import org.jetbrains.annotations.Nls

internal class ValidatableField(@Nls text: String,
                                columns: Int,
                                private val validator: (String) -> String?) : JBTextField(text, columns) {

  fun hasValidValue(): Boolean = validator(text) == null

  private var disposable: Disposable? = null

  override fun addNotify() {
    super.addNotify()

    // Prevents a second validator from being installed if addNotify repeats without an intervening
    // removeNotify.
    if (disposable == null) {
      disposable = Disposer.newDisposable().also { disposable ->
        ComponentValidator(disposable)
          .withValidator(Supplier {
            text.let(validator)?.let { ValidationInfo(it, this) }
          })
          .andRegisterOnDocumentListener(this)
          .installOn(this)
      }
    }
  }

  override fun removeNotify() {
    super.removeNotify()
    disposable?.apply(Disposer::dispose)
    disposable = null
  }
}
