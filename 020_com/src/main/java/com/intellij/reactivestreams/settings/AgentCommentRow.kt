/*
 * Adds a small, brighter-colored label with the localized agent comment text to whatever row this
 * function is invoked on.
 */
package com.intellij.reactivestreams.settings

import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.ui.layout.Row
import com.intellij.util.ui.UIUtil

internal object AgentCommentRow : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.label(
      ReactiveStreamsBundle.message("settings.initialization.method.agent.comment"),
      UIUtil.ComponentStyle.SMALL,
      UIUtil.FontColor.BRIGHTER
    )
  }
}
