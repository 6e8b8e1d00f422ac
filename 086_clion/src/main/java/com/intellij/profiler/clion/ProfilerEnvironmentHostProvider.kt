/*
 * Extension point that supplies the ProfilerEnvironmentHost for a project. The companion lookup
 * always uses the first registered provider, so registration order decides which one wins.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

import kotlin.jvm.JvmField

interface ProfilerEnvironmentHostProvider {
  fun getEnvironmentHost(project: Project) : ProfilerEnvironmentHost

  companion object {
    @JvmField
    val EP_NAME = ExtensionPointName<ProfilerEnvironmentHostProvider>("com.intellij.profiler.clion.profilerEnvironmentHostProvider")

    fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost {
      // first() throws NoSuchElementException when no provider is registered.
      return EP_NAME.extensionList.first().getEnvironmentHost(project)
    }
  }
}
