/*
 * Lets the user mark or unmark a faces-config XML file as user-defined for the module that
 * contains it. isSelected sets the action's visibility and reports whether the file's virtual file
 * is in that module's UserDefinedFacesConfigs set. setSelected adds or removes the file, then
 * refreshes the project view and closes and reopens the file in the editor. Both methods find the
 * module through getModule, which looks the file up in the project file index.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.jsf.UserDefinedFacesConfigs;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserDefinedFacesConfigAction extends ToggleAction {

  /**
   * The action is enabled and visible only when there is a project, the file is an XmlFile that
   * FacesConfigUtils.isFacesConfig accepts, and the file belongs to a module. In every other case
   * it is hidden and reports not selected.
   */
  public boolean isSelected(@NotNull AnActionEvent e) {
    boolean isEnabled = false;
    boolean isSelected = false;
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    Project project = e.getProject();
    if (project != null && file instanceof XmlFile) {
      XmlFile xmlFile = (XmlFile) file;
      if (FacesConfigUtils.isFacesConfig(xmlFile)) {

        Module module = getModule(file);

        if (module != null) {
          isEnabled = true;
          isSelected = UserDefinedFacesConfigs.getInstance(module).getFiles().contains(file.getVirtualFile());
        }
      }
    }
    e.getPresentation().setEnabledAndVisible(isEnabled);

    return isSelected;
  }

  /**
   * Returns null for a null file, for a file with no virtual file, or when the file index maps the
   * file to no module.
   */
  @Nullable
  private static Module getModule(@Nullable PsiFile file) {
    if (file == null) {
      return null;
    }
    VirtualFile virtualFile = file.getVirtualFile();

    return virtualFile == null ? null :
           ProjectRootManagerEx.getInstanceEx(file.getProject()).getFileIndex().getModuleForFile(virtualFile);
  }

  /**
   * Unlike isSelected, this does not check isFacesConfig again. It requires only a module and an
   * XmlFile, and otherwise does nothing.
   */
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);

    Module module = getModule(file);

    if (module != null && file instanceof XmlFile) {
      if (state) {
        UserDefinedFacesConfigs.getInstance(module).addFile(file.getVirtualFile());
      } else {
        UserDefinedFacesConfigs.getInstance(module).removeFile(file.getVirtualFile());
      }
      updateIde(e, (XmlFile) file);
    }
  }

  /**
   * The file is closed and then opened again, so its editor is rebuilt after the change. The false
   * argument opens it without asking for focus.
   */
  private static void updateIde(AnActionEvent e, XmlFile xmlFile) {
    ProjectView.getInstance(xmlFile.getProject()).refresh();
    FileEditorManager.getInstance(xmlFile.getProject()).closeFile(xmlFile.getVirtualFile());
    FileEditorManager.getInstance(xmlFile.getProject()).openFile(xmlFile.getVirtualFile(), false);
  }
}
