package com.intellij.profiler.actions

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.profiler.api.ProfilerDumpParserProvider
import java.util.concurrent.atomic.AtomicReference
import javax.swing.AbstractButton

/**
 * Shows the dialog that asks which parser reads the snapshot; on OK the provider of the selected button goes to [result].
 */
internal class ChooseProviderRunnable(
  private val dialog: DialogWrapper,
  private val buttons: List<AbstractButton>,
  private val result: AtomicReference<ProfilerDumpParserProvider?>,
  private val providers: List<ProfilerDumpParserProvider>,
) : Runnable {
  override fun run() {
    if (dialog.showAndGet()) {
      result.set(providers.getOrNull(buttons.indexOfFirst { it.isSelected }))
    }
  }
}
