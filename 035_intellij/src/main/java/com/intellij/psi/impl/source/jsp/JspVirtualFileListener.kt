/*
 * Keeps JSP context mappings in step with file deletes, moves and renames. Before the change,
 * prepareChange picks the open projects that have context mappings and turns the events into
 * old/new URL pairs. After the change, the returned applier replays each pair into each picked
 * project's context manager.
 */
package com.intellij.psi.impl.source.jsp

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent

class JspVirtualFileListener : AsyncFileListener {
  override fun prepareChange(events: MutableList<out VFileEvent>): AsyncFileListener.ChangeApplier? {
    val projects = ProjectManager.getInstance().openProjects.filter { project ->
      (JspContextManager.getInstance(project) as JspContextManagerImpl).hasContextMappings()
    }

    // Returning null skips the after-change step when no project has mappings to update.
    if (projects.isEmpty()) return null

    // A linked set drops repeated events while keeping their order; a null new name marks a delete.
    val changes = LinkedHashSet<Pair<String, String?>>()

    for (event in events) {
      when (event) {
        is VFileDeleteEvent -> {
          changes.add(Pair(event.file.url, null))
        }
        is VFileMoveEvent -> {
          val oldFileName = event.oldParent.url + "/" + event.file.name
          val newFileName = event.newParent.url + "/" + event.file.name
          changes.add(Pair(oldFileName, newFileName))
        }
        is VFilePropertyChangeEvent -> {
          // Property changes other than renames are ignored.
          if (event.isRename) {
            val oldFileName = event.file.parent.url + "/" + event.oldValue
            val newFileName = event.file.parent.url + "/" + event.newValue
            changes.add(Pair(oldFileName, newFileName))
          }
        }
      }
    }

    if (changes.isEmpty()) return null

    return object : AsyncFileListener.ChangeApplier {
      override fun afterVfsChange() {
        // The project list is the one picked before the change and is not rebuilt here.
        for (project in projects) {
          val contextManager = JspContextManager.getInstance(project) as JspContextManagerImpl
          // Deletes and renames are applied in every project, in event order as kept by the
          // linked set.
          for ((fileName, newName) in changes) {
            if (newName == null) contextManager.handleFileDeleted(fileName)
            else contextManager.changeContext(fileName, newName)
          }
        }
      }
    }
  }
}
