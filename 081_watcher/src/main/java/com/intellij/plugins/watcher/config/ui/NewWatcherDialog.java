/*
 * Form for editing one watcher. The constructor copies the given TaskOptions, loads each shown
 * property of the copy into a text field, combo box or check box, and builds a two-column form.
 * getTaskOptions reads the widgets back onto a further copy: null properties appear as empty
 * fields, most texts are trimmed on the way back, and an empty scope turns into null. The static
 * findProgramFile resolves a program path against the file system and PATH lists.
 */
package com.intellij.plugins.watcher.config.ui;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.plugins.watcher.BackgroundTaskBundle;
import com.intellij.plugins.watcher.model.TaskOptions;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits one watcher's options on a copy; getTaskOptions gives the edited copy.
 */
public class NewWatcherDialog extends DialogWrapper {
  private final TaskOptions myOptions;
  private final JTextField myName = new JTextField();
  private final JTextField myDescription = new JTextField();
  private final JTextField myFileType = new JTextField();
  private final JTextField myScope = new JTextField();
  private final JTextField myProgram = new JTextField();
  private final JTextField myArguments = new JTextField();
  private final JTextField myOutput = new JTextField();
  private final JTextField myWorkingDir = new JTextField();
  private final JComboBox<TaskOptions.ExitCodeBehavior> myExitCodeBehavior = new JComboBox<>(TaskOptions.ExitCodeBehavior.values());
  private final JCheckBox myTrackOnlyRoot = new JCheckBox(BackgroundTaskBundle.message("file.watcher.dialog.track.only.root"));
  private final JCheckBox myOutputFromStdout = new JCheckBox(BackgroundTaskBundle.message("file.watcher.dialog.output.from.stdout"));
  private final JCheckBox myImmediateSync = new JCheckBox(BackgroundTaskBundle.message("file.watcher.dialog.immediate.sync"));
  private final JCheckBox myRunOnExternalChanges = new JCheckBox(BackgroundTaskBundle.message("file.watcher.dialog.run.on.external.changes"));
  private final JCheckBox myCheckSyntaxErrors = new JCheckBox(BackgroundTaskBundle.message("file.watcher.dialog.check.syntax.errors"));

  public NewWatcherDialog(@Nullable Project project, @NotNull TaskOptions options, @NotNull String title) {
    super(project);
    // The caller's options stay untouched if the dialog is cancelled, and properties that the form
    // does not show are carried along in this copy.
    myOptions = options.createCopy();
    myName.setText(StringUtil.notNullize(myOptions.getName()));
    myDescription.setText(StringUtil.notNullize(myOptions.getDescription()));
    myFileType.setText(StringUtil.notNullize(myOptions.getFileExtension()));
    myScope.setText(StringUtil.notNullize(myOptions.getScopeName()));
    myProgram.setText(StringUtil.notNullize(myOptions.getProgram()));
    myArguments.setText(StringUtil.notNullize(myOptions.getArguments()));
    myOutput.setText(StringUtil.notNullize(myOptions.getOutput()));
    myWorkingDir.setText(StringUtil.notNullize(myOptions.getWorkingDir()));
    myExitCodeBehavior.setSelectedItem(myOptions.getExitCodeBehavior());
    myTrackOnlyRoot.setSelected(myOptions.isTrackOnlyRoot());
    myOutputFromStdout.setSelected(myOptions.isOutputFromStdout());
    myImmediateSync.setSelected(myOptions.isImmediateSync());
    myRunOnExternalChanges.setSelected(myOptions.isRunOnExternalChanges());
    myCheckSyntaxErrors.setSelected(myOptions.isCheckSyntaxErrors());
    setTitle(title);
    // init builds the dialog and calls createCenterPanel, which places the widgets already filled
    // above. It comes last so that the title and the values are in place first.
    init();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    // Zero rows means as many rows as needed. Each addRow fills a label cell and a widget cell,
    // giving 9 rows from 18 cells; the five check boxes then fill cells one by one, making three
    // more rows, the last with a single cell.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    addRow(panel, "file.watcher.dialog.name", myName);
    addRow(panel, "file.watcher.dialog.description", myDescription);
    addRow(panel, "file.watcher.dialog.file.type", myFileType);
    addRow(panel, "file.watcher.dialog.scope", myScope);
    addRow(panel, "file.watcher.dialog.program", myProgram);
    addRow(panel, "file.watcher.dialog.arguments", myArguments);
    addRow(panel, "file.watcher.dialog.output.paths", myOutput);
    addRow(panel, "file.watcher.dialog.working.directory", myWorkingDir);
    addRow(panel, "file.watcher.dialog.show.console", myExitCodeBehavior);
    panel.add(myTrackOnlyRoot);
    panel.add(myOutputFromStdout);
    panel.add(myImmediateSync);
    panel.add(myRunOnExternalChanges);
    panel.add(myCheckSyntaxErrors);
    return panel;
  }

  /**
   * The localized label goes first and then the field, so the two share one row only while the
   * panel holds an even number of cells before the call.
   */
  private static void addRow(JPanel panel, String labelKey, JComponent field) {
    panel.add(new JLabel(BackgroundTaskBundle.message(labelKey)));
    panel.add(field);
  }

  /**
   * The edited options; the ones passed in stay as they were.
   */
  @NotNull
  public TaskOptions getTaskOptions() {
    // Copying again gives each call an independent object, and properties not on the form keep the
    // values that createCopy gives them.
    TaskOptions result = myOptions.createCopy();
    result.setName(myName.getText().trim());
    result.setDescription(myDescription.getText().trim());
    result.setFileExtension(myFileType.getText().trim());
    // An empty scope field is stored as null. The other text fields store an empty string when
    // left blank.
    result.setScopeName(StringUtil.nullize(myScope.getText().trim()));
    result.setProgram(myProgram.getText().trim());
    // Arguments and output paths are not trimmed, so leading or trailing spaces typed there are
    // kept.
    result.setArguments(myArguments.getText());
    result.setOutput(myOutput.getText());
    result.setWorkingDir(myWorkingDir.getText().trim());
    // The cast holds because the combo box was built only from ExitCodeBehavior values.
    result.setExitCodeBehavior((TaskOptions.ExitCodeBehavior)myExitCodeBehavior.getSelectedItem());
    result.setTrackOnlyRoot(myTrackOnlyRoot.isSelected());
    result.setOutputFromStdout(myOutputFromStdout.isSelected());
    result.setImmediateSync(myImmediateSync.isSelected());
    result.setRunOnExternalChanges(myRunOnExternalChanges.isSelected());
    result.setCheckSyntaxErrors(myCheckSyntaxErrors.isSelected());
    return result;
  }

  /**
   * The program file of an expanded program path: the path itself where it names an existing file, else
   * the file of that name on the PATH (the task's own PATH first, where its variables set one).
   */
  @Nullable
  public static File findProgramFile(@NotNull String exePath, @Nullable DataContext dataContext, @NotNull EnvironmentVariablesData envData) {
    File file = new File(exePath);
    // Absolute paths, paths that exist, and paths containing a slash or the platform separator are
    // returned as they are, even if no such file exists. So "bin/tool" is returned unchanged, and
    // only a bare name like "tool" goes on to the PATH search.
    if (file.isAbsolute() || file.exists() || exePath.contains("/") || exePath.contains(File.separator)) {
      return file;
    }
    // The task's own PATH variable is searched first, one directory at a time in list order.
    String taskPath = envData.getEnvs().get("PATH");
    if (taskPath != null) {
      for (String dir : taskPath.split(File.pathSeparator)) {
        File candidate = new File(dir, exePath);
        // A candidate counts only if it is a regular file, so a directory of that name is passed
        // over.
        if (candidate.isFile()) return candidate;
      }
    }
    // Falls back to the PATH of the IDE process and gives null when the name is found nowhere.
    return PathEnvironmentVariableUtil.findInPath(exePath);
  }
}
