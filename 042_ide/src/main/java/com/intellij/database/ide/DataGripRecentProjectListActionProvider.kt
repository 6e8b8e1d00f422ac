/*
 * Adds reopen actions for projects under the projects root that are neither recent entries nor
 * open. It starts from the superclass list and a sorted set of existing project names. It removes
 * each name already covered, then inserts a separator and one action per remaining name.
 */
package com.intellij.database.ide

import com.intellij.ide.RecentProjectListActionProvider
import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.ReopenProjectAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.io.FileUtil

import java.util.TreeSet

class DataGripRecentProjectListActionProvider : RecentProjectListActionProvider() {
  override fun getActions(addClearListItem: Boolean, useGroups: Boolean): List<AnAction> {
    var recentProjects = super.getActions(addClearListItem, useGroups)
    // Without a clear item the list is returned unchanged.
    if (!addClearListItem) return recentProjects
    val root = FileUtil.toSystemIndependentName(DataGripProjectUtil.getProjectsPath())
    // TreeSet drops duplicates and keeps names sorted, so the added actions appear in alphabetical
    // order.
    val projectNames = TreeSet(DataGripProjectUtil.getExistingProjectNames())
    for (action in recentProjects) {
      if (action is ReopenProjectAction) {
        val path = action.projectPath
        // With strict set to false, a path equal to the root also counts as inside it.
        if (FileUtil.isAncestor(root, path, false)) {
          projectNames.remove(action.projectName)
        }
      }
    }
    val manager = RecentProjectsManager.getInstance() as RecentProjectsManagerBase
    val projects = ProjectManager.getInstance().openProjects
    for (project in projects) {
      val projectPath = manager.getProjectPath(project)
      if (projectPath != null && FileUtil.isAncestor(root, projectPath, false)) {
        projectNames.remove(project.name)
      }
    }

    if (projectNames.isEmpty()) return recentProjects
    // Projects under the projects root that are neither recent nor open are listed before the first separator
    recentProjects = recentProjects.toMutableList()
    // Example: [A, B, Sep, C] gives index 2 and becomes [A, B, Sep, x, y, Sep, C]; with no
    // separator, insertion starts at 0.
    var separatorIndex = recentProjects.indexOf(Separator.getInstance())
    if (separatorIndex < 0) {
      separatorIndex = 0
    }
    var index = separatorIndex
    recentProjects.add(index++, Separator.getInstance())
    for (projectName in projectNames) {
      recentProjects.add(index++, ReopenProjectAction("$root/$projectName", projectName, projectName))
    }
    return recentProjects
  }
}
