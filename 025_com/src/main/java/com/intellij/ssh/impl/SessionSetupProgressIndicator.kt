package com.intellij.ssh.impl

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.ssh.SessionConfig

/**
 * The indicator of a session being set up: cancelled when the caller's indicator is, or when the connection is
 * disposed first; its texts go to the caller's indicator.
 */
internal class SessionSetupProgressIndicator(
  @Suppress("UNUSED_PARAMETER") sessionConfig: SessionConfig,
  private val original: ProgressIndicator,
  @Suppress("UNUSED_PARAMETER") reusable: Boolean,
) : ProgressIndicator {
  @Volatile
  private var cancelled = false

  override fun cancel() {
    cancelled = true
  }

  override fun isCanceled(): Boolean = cancelled || original.isCanceled

  override fun setText(text: String?) {
    original.text = text
  }

  override fun getText(): String? = original.text

  override fun setText2(text: String?) {
    original.text2 = text
  }

  override fun getText2(): String? = original.text2
}
