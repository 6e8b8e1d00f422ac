/*
 * Builds and runs the settings form for an npm run configuration: package.json path, command,
 * scripts, script arguments, Node interpreter and options, package manager package and environment
 * variables. The constructor creates the widgets in dependency order, because later ones listen to
 * earlier ones. The command combo rebuilds its list when the package manager switches between
 * npm-like and yarn-like, and the scripts field is enabled only for the run-script command.
 * resetEditorFrom copies an NpmRunSettings into the widgets, and getCurrentSettings reads them
 * back into a new NpmRunSettings through its builder, which applyEditorTo stores on the
 * configuration.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackageField;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.base.ComponentWithEmptyBrowseButton;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsStructure;
import com.intellij.lang.javascript.buildTools.npm.beforeRun.NpmBeforeRunTaskDialog;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;
import com.intellij.webcore.ui.PathShortener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.event.PopupMenuEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Holds every widget in final fields built once in the constructor, so the same panel and
 * listeners serve every reset and apply cycle.
 */
public class NpmRunConfigurationEditor extends SettingsEditor<NpmRunConfiguration> {

  private static final Logger LOG = Logger.getInstance(NpmRunConfigurationEditor.class);
  private final TextFieldWithHistoryWithBrowseButton myPackageJsonField;
  private final ComboBox<NpmCommand> myCommandField;
  private final TextFieldWithHistory myScriptsField;
  private final RawCommandLineEditor myArgumentsEditor;
  private final NodeJsInterpreterField myNodeInterpreterField;
  private final RawCommandLineEditor myNodeOptionsEditor;
  private final NodePackageField myPackageManagerPackageField;
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent;
  private final JPanel myPanel;

  public NpmRunConfigurationEditor(@NotNull final Project project) {
    super();

    myPackageJsonField = createPackageJsonField(project);
    // Once shortening is on, the text shown may not be a full path, so every read of this field
    // goes through PathShortener.getAbsolutePath rather than the raw text.
    PathShortener.enablePathShortening(myPackageJsonField.getChildComponent().getTextEditor(), null);

    myArgumentsEditor = createArgumentsEditor();

    myNodeInterpreterField = new NodeJsInterpreterField(project, false);
    myNodeOptionsEditor = new RawCommandLineEditor();
    // The package manager field is bound to the interpreter field, so the interpreter field must
    // exist first.
    myPackageManagerPackageField = NpmUtil.createPackageManagerPackageField(myNodeInterpreterField, false);

    // The command combo subscribes to the package manager field and the scripts field subscribes
    // to the command combo and reads the package.json field, so these three calls must stay in
    // this order.
    myCommandField = createCommandField(myPackageManagerPackageField);
    myScriptsField = createScriptsField(project, myPackageJsonField, myCommandField);

    myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();

    myPanel = FormBuilder.createFormBuilder()
      .setAlignLabelOnRight(false)
      .setHorizontalGap(10)
      .setVerticalGap(4)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.packageJson.label"), myPackageJsonField)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.command.label"), ComponentWithEmptyBrowseButton.wrap(myCommandField))
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.scripts.label"), ComponentWithEmptyBrowseButton.wrap(myScriptsField))
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.scriptsArguments.label"), myArgumentsEditor)
      .addComponent(new JSeparator(), 8)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.nodeInterpreter.label"), myNodeInterpreterField, 8)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(NpmUtil.getPackageManagerPackageFieldLabelText(), myPackageManagerPackageField)
      .addLabeledComponent(JavaScriptBundle.message("npm.rc.environmentVariables.label"), myEnvVarsComponent)
      .getPanel();
  }

  @NotNull
  private static TextFieldWithHistoryWithBrowseButton createPackageJsonField(@NotNull Project project) {
    return SwingHelper.createTextFieldWithHistoryWithBrowseButton(
      project, JavaScriptBundle.message("npm.rc.packageJson.browseDialogTitle"),
      FileChooserDescriptorFactory.createSingleFileDescriptor(),
      () -> {
        // The history dropdown offers every detected package.json, shown with system-dependent
        // separators and sorted as plain strings.
        Collection<VirtualFile> packageJsonFiles = NpmScriptsService.getInstance(project).detectAllBuildfiles();
        return packageJsonFiles
          .stream()
          .map(packageJson -> FileUtil.toSystemDependentName(packageJson.getPath()))
          .sorted()
          .collect(Collectors.toList());
      });
  }

  @NotNull
  private static ComboBox<NpmCommand> createCommandField(@NotNull NodePackageField packageManagerPackageField) {
    ComboBox<NpmCommand> comboBox = new ComboBox<>();

    // Starts false to match the npm list built on the next line, so the listener rebuilds the
    // model only when the yarn-like flag actually flips and not on every selection.
    Ref<Boolean> lastYarn = Ref.create(false);
    updateCommandField(comboBox, false);
    packageManagerPackageField.addSelectionListener(
      npmPkg -> {
        boolean yarn = NpmUtil.isYarnAlikePackage(npmPkg);
        if (yarn != lastYarn.get()) {
          lastYarn.set(yarn);
          updateCommandField(comboBox, yarn);
        }
      });

    return comboBox;
  }

  private static void updateCommandField(@NotNull ComboBox<NpmCommand> commandComboBox, boolean yarn) {
    // when several commands share a CLI option, the one named like the option wins
    Map<String, NpmCommand> map = new HashMap<>();
    for (NpmCommand command : NpmCommand.getCommands(yarn)) {
      String cliOption = command.getCliOption(yarn);
      // Only the first command for an option is stored unconditionally. A later command with the
      // same option replaces it only when its name equals the option ignoring case, so if no
      // command is named like the option, the first one from getCommands stays.
      if (map.containsKey(cliOption) && !StringUtil.equalsIgnoreCase(command.name(), cliOption)) {
        continue;
      }
      map.put(cliOption, command);
    }
    List<NpmCommand> commands = new ArrayList<>(map.values());
    // The HashMap order is discarded here, and the list is ordered by the option text the user
    // sees.
    commands.sort(Comparator.comparing(o -> o.getCliOption(yarn)));

    setNpmCommands(commandComboBox, commands);
    // The renderer is replaced on every rebuild because the label it shows depends on the yarn
    // flag captured here.
    commandComboBox.setRenderer(SimpleListCellRenderer.create("", command -> command.getCliOption(yarn)));
  }

  @NotNull
  private static TextFieldWithHistory createScriptsField(@NotNull Project project,
                                                         @NotNull TextFieldWithHistoryWithBrowseButton packageJsonField,
                                                         @NotNull ComboBox<NpmCommand> commandField) {
    TextFieldWithHistory field
      = createRunScriptsField(project,
                              () -> PathShortener.getAbsolutePath(packageJsonField.getChildComponent().getTextEditor()));
    commandField.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // The enabled state changes only when the combo fires an item event.
        field.setEnabled(commandField.getSelectedItem() == NpmCommand.RUN_SCRIPT);
      }
    });
    return field;
  }

  @NotNull
  public static TextFieldWithHistory createRunScriptsField(@NotNull Project project, @NotNull Supplier<String> packageJsonPath) {
    TextFieldWithHistory field = new TextFieldWithHistory();
    field.setMinimumAndPreferredWidth(0);
    field.setHistorySize(-1);
    JsbtUtil.enableExpandingWithLazyHistoryLoading(field);
    // Caches the last package.json whose scripts were loaded, so reopening the popup for the same
    // file reuses the current history instead of fetching again.
    Ref<VirtualFile> lastPackageJsonRef = Ref.create();
    field.addPopupMenuListener(new PopupMenuListenerAdapter() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        VirtualFile packageJson = LocalFileSystem.getInstance().findFileByPath(packageJsonPath.get());
        // A missing, invalid or directory path empties the list and clears the cache, so a later
        // valid file is always fetched.
        if (packageJson == null || !packageJson.isValid() || packageJson.isDirectory()) {
          SwingHelper.setHistory(field, Collections.emptyList(), false);
          lastPackageJsonRef.set(null);
        }
        else if (!packageJson.equals(lastPackageJsonRef.get())) {
          // The cache is set before the fetch, so after a failed fetch the same file is not
          // fetched again until the path resolves to a different file.
          lastPackageJsonRef.set(packageJson);
          try {
            NpmScriptsStructure structure = NpmScriptsService.getInstance(project).fetchBuildfileStructure(packageJson);
            // Task names pass through JsbtUtil.encodeNames before becoming history entries.
            SwingHelper.setHistory(field, JsbtUtil.encodeNames(structure.getTaskNames()), false);
          }
          catch (JsbtTaskFetchException ex) {
            // A fetch failure is logged as a warning and leaves an empty list instead of stale
            // entries from another file.
            LOG.warn(ex);
            SwingHelper.setHistory(field, Collections.emptyList(), false);
          }
        }
      }
    });
    return field;
  }

  @NotNull
  public static RawCommandLineEditor createArgumentsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    // Adds macro support to the text field inside the editor.
    CommonProgramParametersPanel.addMacroSupport(editor.getEditorField());
    return editor;
  }

  @Override
  protected void resetEditorFrom(@NotNull NpmRunConfiguration configuration) {
    // Delegates to the public overload so the same widgets can also be filled from a bare
    // NpmRunSettings.
    resetEditorFrom(configuration.getRunSettings());
  }

  public void resetEditorFrom(@NotNull NpmRunSettings runSettings) {
    myNodeInterpreterField.setInterpreterRef(runSettings.getInterpreterRef());
    // Settings keep a system-independent path, which is converted to native separators for display
    // and added to the field's history.
    myPackageJsonField.setTextAndAddToHistory(FileUtil.toSystemDependentName(runSettings.getPackageJsonSystemIndependentPath()));
    // The package manager is set before the command, so any list rebuild triggered by that
    // selection happens before setNpmCommand chooses an item.
    myPackageManagerPackageField.setSelectedRef(runSettings.getPackageManagerPackageRef());
    setNpmCommand(runSettings.getCommand());
    // Script names are joined into one command-line string, which getCurrentSettings splits back
    // with ParametersListUtil.parse.
    myScriptsField.setTextAndAddToHistory(ParametersListUtil.join(runSettings.getScriptNames()));
    myArgumentsEditor.setText(runSettings.getArguments());
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myEnvVarsComponent.setData(runSettings.getEnvData());

    DialogWrapper wrapper = DialogWrapper.findInstance(myPanel);
    // Widths and dialog size are adjusted only inside these two dialog types. In any other host
    // the layout is left alone.
    if (wrapper instanceof SingleConfigurableEditor || wrapper instanceof NpmBeforeRunTaskDialog) {
      myNodeInterpreterField.setPreferredWidthToFitText();
      myPackageManagerPackageField.setPreferredWidthToFitText();

      SwingHelper.resizeDialogToFitTextFor(myPackageJsonField);
    }
  }

  private void setNpmCommand(@NotNull NpmCommand command) {
    myCommandField.setSelectedItem(command);
    // Selecting fails when the command is absent from the current model, for example a command not
    // offered for the active npm or yarn list. In that case it is appended and the model is
    // rebuilt.
    if (!command.equals(myCommandField.getSelectedItem())) {
      List<NpmCommand> commands = new ArrayList<>(getElements(myCommandField.getModel()));
      // Reaching here with the command already listed means selection failed for another reason,
      // so it logs and gives up without touching the model.
      if (commands.contains(command)) {
        LOG.error("Command list should not contain " + command + ", list: " + commands);
        return;
      }
      commands.add(command);
      setNpmCommands(myCommandField, commands);
      myCommandField.setSelectedItem(command);
      if (!command.equals(myCommandField.getSelectedItem())) {
        // Logged rather than thrown, so resetting the form still completes.
        LOG.error("Cannot set command to " + command + ", list: " + commands);
      }
    }
  }

  /**
   * The combo model is replaced wholesale, so the current selection is appended to the new list if missing
   * and reselected. This keeps the chosen command when the list is rebuilt for npm or yarn, even
   * if that list does not offer it.
   */
  private static void setNpmCommands(@NotNull ComboBox<NpmCommand> commandField, @NotNull List<NpmCommand> commands) {
    // Yields null when nothing is selected or the selection is not an NpmCommand, and the new
    // model then starts with no selection.
    NpmCommand selectedCommand = ObjectUtils.tryCast(commandField.getSelectedItem(), NpmCommand.class);
    if (selectedCommand != null && !commands.contains(selectedCommand)) {
      // This mutates the caller's list, so both callers pass a freshly built ArrayList.
      commands.add(selectedCommand);
    }
    DefaultComboBoxModel<NpmCommand> model = new DefaultComboBoxModel<>(commands.toArray(new NpmCommand[0]));
    // The selection is placed on the new model before it is installed, so the combo shows the kept
    // command as soon as setModel runs.
    model.setSelectedItem(selectedCommand);
    commandField.setModel(model);
  }

  @NotNull
  private static <E> List<E> getElements(@NotNull ListModel<E> model) {
    List<E> result = new ArrayList<>(model.getSize());
    for (int i = 0; i < model.getSize(); i++) {
      // Null entries are skipped, so the result can be shorter than the model's size.
      ContainerUtil.addIfNotNull(result, model.getElementAt(i));
    }
    return result;
  }

  @Override
  protected void applyEditorTo(@NotNull NpmRunConfiguration configuration) throws ConfigurationException {
    // Replaces the configuration's settings with a newly built instance rather than editing the
    // old one.
    configuration.setRunSettings(getCurrentSettings());
  }

  @NotNull
  public NpmRunSettings getCurrentSettings() {
    NpmRunSettings.Builder builder = NpmRunSettings.builder();
    builder.setPackageJsonPath(PathShortener.getAbsolutePath(myPackageJsonField.getChildComponent().getTextEditor()));
    NpmCommand command = (NpmCommand)myCommandField.getSelectedItem();
    // A null selection is logged and replaced by INSTALL, so the built settings always carry a
    // command.
    if (command == null) {
      LOG.error("null command, commands: " + getElements(myCommandField.getModel()));
      command = NpmCommand.INSTALL;
    }
    builder.setCommand(command);
    // A null text is treated as empty, giving no script names. Quotes used to group a name
    // containing spaces are not kept in the parsed names.
    builder.setScriptNames(ParametersListUtil.parse(StringUtil.notNullize(myScriptsField.getText()), false));
    builder.setArguments(myArgumentsEditor.getText());
    builder.setInterpreterRef(myNodeInterpreterField.getInterpreterRef());
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setPackageManagerPackageRef(myPackageManagerPackageField.getSelectedRef());
    builder.setEnvData(myEnvVarsComponent.getData());

    return builder.build();
  }

  @NotNull
  @Override
  public JComponent createEditor() {
    // Returns the single panel built in the constructor on every call, not a new one.
    return myPanel;
  }

}
