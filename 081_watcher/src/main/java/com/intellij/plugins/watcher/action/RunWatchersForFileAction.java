/*
 * Action that runs file watcher tasks for the selected files and directories. update enables and
 * shows it only when there is a project and at least one selected item is a directory or a file
 * with matching tasks. actionPerformed expands each directory into every non-directory file under
 * it in project content. It then hands each file to FwTaskRunner.tryFindTasksAndRun, which applies
 * its own checks and may defer the run.
 */
package com.intellij.plugins.watcher.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.FwTaskRunner;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RunWatchersForFileAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final Presentation presentation = e.getPresentation();
    final VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    final Project project = e.getProject();
    final boolean enabled = files != null && project != null && hasDirOrTasks(project, files);
    presentation.setEnabledAndVisible(enabled);
  }

  /**
   * A directory counts without looking inside it, so the action can be enabled when no file under
   * the directory has tasks; the loop stops at the first item that qualifies.
   */
  private static boolean hasDirOrTasks(final Project project, VirtualFile[] files) {
    for (VirtualFile file : files) {
      if (file.isDirectory() || !ProjectTasksOptions.getInstance(project).findTasksForFile(file).isEmpty()) return true;
    }
    return false;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataContext dataContext = e.getDataContext();
    final VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    final Project project = e.getProject();
    if (files == null || project == null) return;
    List<VirtualFile> filesList = new ArrayList<>();
    for (VirtualFile file : files) {
      if (file.isDirectory()) {
        ProjectFileIndex index = ProjectFileIndex.SERVICE.getInstance(project);
        // Gathers every non-directory file under the directory in project content; returning true
        // keeps the iteration going to the end.
        index.iterateContentUnderDirectory(file, descendant -> {
          if (!descendant.isDirectory()) {
            filesList.add(descendant);
          }
          return true;
        });
      }
      else {
        filesList.add(file);
      }
    }
    // Files without matching tasks are passed on too, and tryFindTasksAndRun just returns false
    // for them, which is ignored; a file selected directly and also under a selected directory is
    // in the list twice and passed twice.
    for (VirtualFile virtualFile : filesList) {
      FwTaskRunner.tryFindTasksAndRun(project, virtualFile);
    }
  }
}
