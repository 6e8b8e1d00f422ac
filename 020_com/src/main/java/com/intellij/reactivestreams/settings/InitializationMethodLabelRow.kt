/*
 * Adds a plain label with the localized initialization-method caption to the row it is invoked on.
 */
package com.intellij.reactivestreams.settings

import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.ui.layout.Row

internal object InitializationMethodLabelRow : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.label(ReactiveStreamsBundle.message("settings.initialization.method.label"))
  }
}
