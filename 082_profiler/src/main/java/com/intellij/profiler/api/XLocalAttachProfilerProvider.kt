/*
 * Lets each registered provider offer the profilers that can attach to a running local process;
 * the lookup skips disabled providers.
 */
package com.intellij.profiler.api

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

/**
 * Offers the profilers that can attach to a running local process.
 */
interface XLocalAttachProfilerProvider {
  /**
   * False hides the provider from getAttachProfilerProviders.
   */
  val isEnabled: Boolean

  val presentationGroup: XAttachProcessPresentationGroup

  fun getAvailableProfilers(project: Project, process: ProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachProfiler>

  companion object {
    val EP_NAME: ExtensionPointName<XLocalAttachProfilerProvider> = ExtensionPointName.create("com.intellij.profiler.localAttachProfilerProvider")

    // Filters the extension list on each call, so isEnabled is checked every time.
    @JvmStatic
    fun getAttachProfilerProviders(): List<XLocalAttachProfilerProvider> = EP_NAME.extensionList.filter { it.isEnabled }
  }
}
