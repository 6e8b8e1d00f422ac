/*
 * Lets the user edit the settings of a Gulp before-launch task by showing a Gulp run configuration
 * editor as the dialog's content. The editor is filled from the given settings, and the current
 * gulpfile from the content roots is chosen when none is set. Input is validated with the same
 * check used for Gulp run configurations.
 */
package com.intellij.lang.javascript.buildTools.gulp.beforeRun;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfigurationEditor;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpBeforeRunTaskDialog extends DialogWrapper {
  @NotNull private final Project myProject;
  @NotNull private final GulpRunConfigurationEditor myEditor;

  public GulpBeforeRunTaskDialog(@NotNull Project project, @NotNull GulpRunSettings settings) {
    super(project);
    myProject = project;
    myEditor = new GulpRunConfigurationEditor(project);
    // Tying the editor to the dialog's disposable means it is disposed when the dialog closes.
    Disposer.register(getDisposable(), myEditor);
    setTitle(JavaScriptBundle.message("gulp.task.title"));
    // DialogWrapper.init builds the panel through createCenterPanel, so the editor's component
    // exists before resetEditorFrom fills it below.
    init();
    // No gulpfile chosen yet: preselect the first one found in the content roots
    if (settings.getGulpfileSystemIndependentPath().isEmpty()) {
      VirtualFile gulpfile = GulpService.getInstance(project).detectFirstBuildfileInContentRoots(false);
      if (gulpfile != null) {
        // A new settings object is built with only the gulpfile path replaced, and only the local
        // parameter is reassigned.
        settings = new GulpRunSettings.Builder(settings).setGulpfilePath(gulpfile.getPath()).build();
      }
    }
    myEditor.resetEditorFrom(settings);
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myEditor.createEditor();
  }

  /**
   * Reads the editor's live state, so the OK result and validation see exactly what is on screen.
   */
  public GulpRunSettings getSettings() {
    return myEditor.getCurrentSettings();
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    try {
      GulpRunConfiguration.checkRunSettings(myProject, getSettings());
    }
    catch (RuntimeConfigurationError error) {
      return new ValidationInfo(error.getMessage());
    }
    return null;
  }
}
