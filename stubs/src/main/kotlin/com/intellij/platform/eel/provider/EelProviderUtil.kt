// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.eel.provider

import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor

object EelProviderUtil {
  @JvmStatic
  fun getEelDescriptor(project: Project): EelDescriptor = LocalEelDescriptor
}
