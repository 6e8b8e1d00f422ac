/*
 * Adds a browser link to the given row, captioned with the shared details text and pointing at the
 * localized hooks link.
 */
package com.intellij.reactivestreams.settings

import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.ui.layout.Row

internal object HooksDetailsLinkRow : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.browserLink(
      ReactiveStreamsBundle.message("settings.initialization.method.details"),
      ReactiveStreamsBundle.message("settings.initialization.method.hooks.link")
    )
  }
}
