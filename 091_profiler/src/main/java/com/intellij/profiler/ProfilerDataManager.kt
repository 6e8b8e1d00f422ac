/*
 * Forwards profiler dump events from a project-level service to every extension registered under
 * com.intellij.profiler.dataListener, passing the service's project along. Each call reads the
 * extension list again and skips listeners whose isAvailable() is false at that moment.
 * hasListeners counts all registered extensions, whether or not they are available.
 */
package com.intellij.profiler

import com.intellij.openapi.components.Service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import com.intellij.ui.content.ContentManagerEvent.ContentOperation

@Service(Service.Level.PROJECT)
class ProfilerDataManager(private val project: Project) {

  fun onProfilerDumpOpen(data: ProfilerData, dumpKey: Any) {
    EP_NAME.extensionList.asSequence().filter { it.isAvailable() }.forEach {
      it.onProfilerDumpOpen(data, project, dumpKey)
    }

    // This runs only after every available listener has returned, so listeners must read the line
    // data during onProfilerDumpOpen, because it is cleared after that.
    data.clearLineData()
  }

  fun onProfilerDumpClosed(dumpKey: Any) {
    EP_NAME.extensionList.asSequence().filter { it.isAvailable() }.forEach {
      it.onProfilerDumpClosed(project, dumpKey)
    }
  }

  fun onProfilerDumpSelectionChange(dumpKey: Any, operation: ContentOperation) {
    // For example, add gives show=true and remove gives show=false, while undefined returns early
    // so no listener is called.
    val show = when (operation) {
      ContentOperation.add -> true
      ContentOperation.remove -> false
      ContentOperation.undefined -> return
    }
    EP_NAME.extensionList.asSequence().filter { it.isAvailable() }.forEach {
      it.onProfilerDumpSelectionChange(project, dumpKey, show)
    }
  }

  fun onEventSelectionChange(dumpKey: Any, newEventName: String) {
    EP_NAME.extensionList.asSequence().filter { it.isAvailable() }.forEach {
      it.onEventSelectionChange(project, dumpKey, newEventName)
    }
  }

  fun hasListeners() = EP_NAME.extensionList.isNotEmpty()

  companion object {
    fun getInstance(project: Project): ProfilerDataManager = project.getService(ProfilerDataManager::class.java)

    val EP_NAME = ExtensionPointName.create<ProfilerDataListener>("com.intellij.profiler.dataListener")
  }
}
