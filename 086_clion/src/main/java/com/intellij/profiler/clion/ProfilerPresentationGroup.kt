/*
 * Extension point for the presentation group used when listing processes to attach to.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

import kotlin.jvm.JvmField

interface ProfilerPresentationGroup {
  fun getPresentationGroup(): XAttachProcessPresentationGroup

  companion object {
    /**
     * Reads the extension list on every access and takes the first entry; it throws if none is
     * registered.
     */
    val presentationGroup: XAttachProcessPresentationGroup
      get() = EP_NAME.extensionList.first().getPresentationGroup()

    val EP_NAME: ExtensionPointName<ProfilerPresentationGroup> = ExtensionPointName.create("com.intellij.profiler.clion.profilerPresentationGroup")
  }
}
