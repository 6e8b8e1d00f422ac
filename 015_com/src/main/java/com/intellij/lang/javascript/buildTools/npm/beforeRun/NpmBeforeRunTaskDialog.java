/*
 * Shows a modal dialog that edits the settings of an npm before-launch task by embedding the npm
 * run configuration editor. When the given settings have no package.json path and the project
 * content roots hold exactly one package.json, that path is filled in before the editor is shown.
 * The edited settings are checked with the same validation that run configurations use, and the
 * editor is disposed together with the dialog.
 */
package com.intellij.lang.javascript.buildTools.npm.beforeRun;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationUtil;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NpmBeforeRunTaskDialog extends DialogWrapper {
  @NotNull private final Project myProject;
  @NotNull private final NpmRunConfigurationEditor myEditor;

  public NpmBeforeRunTaskDialog(@NotNull Project project, @NotNull NpmRunSettings settings) {
    super(project);
    myProject = project;
    myEditor = new NpmRunConfigurationEditor(project);
    // Registering the editor with the dialog's disposable releases it when the dialog is closed.
    Disposer.register(getDisposable(), myEditor);
    setTitle(JavaScriptBundle.message("npm.task.title"));
    // init() builds the dialog content through createCenterPanel, so the editor component exists
    // before it is filled from the settings below.
    init();
    // Only an empty path is filled in. With zero or several package.json files the path stays
    // empty and the user must pick one. The local variable is reassigned, and the caller keeps its
    // own reference.
    if (settings.getPackageJsonSystemIndependentPath().isEmpty()) {
      List<VirtualFile> packageJsonFiles = NpmScriptsService.getInstance(project).detectAllBuildfilesInContentRoots(false);
      if (packageJsonFiles.size() == 1) {
        VirtualFile packageJson = packageJsonFiles.get(0);
        settings = settings.toBuilder().setPackageJsonPath(packageJson.getPath()).build();
      }
    }
    myEditor.resetEditorFrom(settings);
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myEditor.createEditor();
  }

  /**
   * Returns what the editor currently holds, not the settings passed to the constructor, so it
   * reflects the user's edits.
   */
  public NpmRunSettings getSettings() {
    return myEditor.getCurrentSettings();
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    try {
      NpmRunConfigurationUtil.check(myProject, getSettings());
      return null;
    }
    catch (RuntimeConfigurationError error) {
      return new ValidationInfo(error.getMessage());
    }
  }
}
