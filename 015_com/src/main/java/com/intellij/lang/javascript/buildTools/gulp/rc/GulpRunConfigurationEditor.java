/*
 * A settings form for a gulp run. resetEditorFrom copies a GulpRunSettings into six fields, and
 * getCurrentSettings builds a new GulpRunSettings from them, which applyEditorTo stores on the
 * configuration. Both directions are also public on plain settings, so a caller that holds only
 * settings can use the same form. The gulpfile field offers as a suggestion the first gulpfile
 * found in the project.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/** Edits a gulp run: the gulpfile, its tasks and arguments, the Node.js interpreter, its options and the environment. */
public class GulpRunConfigurationEditor extends SettingsEditor<GulpRunConfiguration> {
  private final TextFieldWithHistoryWithBrowseButton myGulpfileField;
  /**
   * Tasks are typed on one line as space-separated names, with quoting. ParametersListUtil joins
   * and splits them.
   */
  private final JTextField myTasksField = new JTextField();
  private final RawCommandLineEditor myArgumentsEditor = new RawCommandLineEditor();
  private final NodeJsInterpreterField myNodeInterpreterField;
  private final RawCommandLineEditor myNodeOptionsEditor = new RawCommandLineEditor();
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();
  private final JPanel myPanel;

  public GulpRunConfigurationEditor(@NotNull Project project) {
    // The supplier provides the field's suggestions: the first gulpfile in the content roots or
    // their subfolders.
    myGulpfileField = SwingHelper.createTextFieldWithHistoryWithBrowseButton(
      project, JavaScriptBundle.message("gulp.rc.gulpfile.label"), FileChooserDescriptorFactory.createSingleFileDescriptor(), () -> {
        VirtualFile gulpfile = GulpService.getInstance(project).detectFirstBuildfileInContentRoots(true);
        // createMaybeSingletonList turns null into an empty list, so nothing is suggested when no
        // gulpfile is found. A path that is found is shown with the system's separator.
        return ContainerUtil.createMaybeSingletonList(gulpfile == null ? null : FileUtil.toSystemDependentName(gulpfile.getPath()));
      });
    myNodeInterpreterField = new NodeJsInterpreterField(project, false);
    // Labels sit to the left of their fields. The separator and the interpreter row get 8 pixels
    // of extra space above them, which sets gulp's fields apart from the Node.js ones.
    myPanel = FormBuilder.createFormBuilder()
      .setAlignLabelOnRight(false)
      .setHorizontalGap(10)
      .setVerticalGap(4)
      .addLabeledComponent(JavaScriptBundle.message("gulp.rc.gulpfile.label"), myGulpfileField)
      .addLabeledComponent(JavaScriptBundle.message("gulp.rc.tasks.label"), myTasksField)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.scriptsArguments.label"), myArgumentsEditor)
      .addComponent(new JSeparator(), 8)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.nodeInterpreter.label"), myNodeInterpreterField, 8)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();
  }

  @Override
  protected void resetEditorFrom(@NotNull GulpRunConfiguration configuration) {
    resetEditorFrom(configuration.getRunSettings());
  }

  public void resetEditorFrom(@NotNull GulpRunSettings settings) {
    // The stored path uses forward slashes and the field shows the system form; getCurrentSettings
    // converts it back, so C:\p\gulpfile.js is stored as C:/p/gulpfile.js.
    myGulpfileField.setTextAndAddToHistory(FileUtil.toSystemDependentName(settings.getGulpfilePath()));
    // Joining quotes any name that contains a space, so the list [build, my task] is shown as
    // build "my task" and parses back to the same two names.
    myTasksField.setText(ParametersListUtil.join(settings.getTasks()));
    myArgumentsEditor.setText(settings.getArguments());
    myNodeInterpreterField.setInterpreterRef(settings.getInterpreterRef());
    myNodeOptionsEditor.setText(settings.getNodeOptions());
    myEnvVarsComponent.setData(settings.getEnvData());
  }

  @Override
  protected void applyEditorTo(@NotNull GulpRunConfiguration configuration) {
    configuration.setRunSettings(getCurrentSettings());
  }

  public @NotNull GulpRunSettings getCurrentSettings() {
    // Each call builds a new settings object. A null gulpfile text becomes empty and the path is
    // trimmed, while arguments and node options are kept exactly as typed; those two are trimmed
    // only at launch.
    return new GulpRunSettings.Builder()
      .setGulpfilePath(FileUtil.toSystemIndependentName(StringUtil.notNullize(myGulpfileField.getText()).trim()))
      .setTasks(ParametersListUtil.parse(StringUtil.notNullize(myTasksField.getText()), false))
      .setArguments(myArgumentsEditor.getText())
      .setInterpreterRef(myNodeInterpreterField.getInterpreterRef())
      .setNodeOptions(myNodeOptionsEditor.getText())
      .setEnvData(myEnvVarsComponent.getData())
      .build();
  }

  @Override
  public @NotNull JComponent createEditor() {
    return myPanel;
  }
}
