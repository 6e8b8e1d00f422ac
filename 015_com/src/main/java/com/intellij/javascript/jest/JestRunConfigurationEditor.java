/*
 * Builds the Swing form for a Jest run configuration and copies values between that form and
 * JestRunSettings. The constructor creates each field and ties the Jest package lookup and the
 * configuration-file hint to the working directory text. It then lays the fields out with
 * FormBuilder, followed by one radio button per scope kind and a panel showing the chosen scope's
 * view. resetEditorFrom fills the fields, selects the stored scope and resets a view for every
 * scope kind. applyEditorTo reads the fields into a new builder, applying only the selected
 * scope's view. Scope views are created on first use and cached per kind, so values typed into a
 * view survive switching scopes.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.jest.scope.JestScopeView;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.util.NodePackageField;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.PopupMenuListenerAdapter;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ComponentWithEmptyText;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.webcore.ui.PathShortener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JestRunConfigurationEditor extends SettingsEditor<JestRunConfiguration> {
  @NotNull
  private final Project myProject;
  @NotNull
  private final JPanel myPanel;
  @NotNull
  private final TextFieldWithHistoryWithBrowseButton myConfigPathTextFieldWithBrowseButton;
  @NotNull
  private final NodeJsInterpreterField myInterpreterField;
  @NotNull
  private final RawCommandLineEditor myNodeOptionsEditor;
  @NotNull
  private final NodePackageField myJestPackageField;
  @NotNull
  private final TextFieldWithBrowseButton myWorkingDirComponent;
  @NotNull
  private final RawCommandLineEditor myJestOptionsEditor;
  @NotNull
  private final EnvironmentVariablesTextFieldWithBrowseButton myEnvVarsComponent;
  /**
   * Holds one radio button per JestScopeKind, filled by createScopeKindRadioButtonPanel; the
   * selected button is the only record of the current scope kind, which getScopeKind reads back.
   */
  @NotNull
  private final Map<JestScopeKind, JRadioButton> myRadioButtonMap = new HashMap<>();
  /**
   * Caches each scope view after getScopeKindView creates it, so a view and its entered values are
   * reused rather than rebuilt on every scope switch.
   */
  @NotNull
  private final Map<JestScopeKind, JestScopeView> myScopeKindViewMap = new HashMap<>();
  /**
   * Its BorderLayout center holds just the view of the current scope kind, replaced by
   * setCenterBorderLayoutComponent whenever the scope changes.
   */
  @NotNull
  private final JPanel mySelectedScopeKindPanel;
  /**
   * Pixel width of the environment variables label text with its mnemonic marker removed;
   * getScopeKindView uses it as a strut so scope view labels line up with this form's labels.
   */
  private final int myLongestLabelWidth;

  public JestRunConfigurationEditor(@NotNull Project project) {
    myLongestLabelWidth = new JLabel(UIUtil.removeMnemonic(JavaScriptBundle.message("rc.environmentVariables.label"))).getPreferredSize().width;
    myProject = project;
    myInterpreterField = new NodeJsInterpreterField(project, false);
    myNodeOptionsEditor = createNodeOptionsEditor();
    myWorkingDirComponent = createWorkingDirComponent(project);
    // The working directory text field is passed in so the configuration field's empty-text hint
    // can follow it, which is why the working directory component has to be created first.
    myConfigPathTextFieldWithBrowseButton = createConfigurationFileTextField(project, myWorkingDirComponent.getTextField());

    PathShortener.enablePathShortening(myConfigPathTextFieldWithBrowseButton.getChildComponent().getTextEditor(), null);
    PathShortener.enablePathShortening(myWorkingDirComponent.getTextField(), null);
    // The supplier reads the working directory again on every call; getAbsolutePath turns the
    // shortened displayed text back into a full path, and empty text yields null instead of a
    // lookup of an empty path.
    myJestPackageField = new NodePackageField(myInterpreterField, JestUtil.PKG_DESCRIPTOR, () -> {
      String text = PathShortener.getAbsolutePath(myWorkingDirComponent.getTextField());
      return !text.isEmpty() ? LocalFileSystem.getInstance().findFileByPath(text) : null;
    });
    myJestOptionsEditor = createJestOptionsEditor();
    myEnvVarsComponent = new EnvironmentVariablesTextFieldWithBrowseButton();
    // Must run before setScopeKind or getScopeKind are used, since it fills myRadioButtonMap,
    // which both depend on.
    JPanel scopeKindPanel = createScopeKindRadioButtonPanel();
    mySelectedScopeKindPanel = new JPanel(new BorderLayout());
    myPanel = new FormBuilder()
      .setAlignLabelOnRight(false)
      .addLabeledComponent(JavaScriptBundle.message("jest.rc.configurationFile.label"), myConfigPathTextFieldWithBrowseButton)
      .addSeparator(8)
      .addLabeledComponent(NodeJsInterpreterField.getLabelTextForComponent(), myInterpreterField, 8)
      .addLabeledComponent(JavaScriptBundle.message("rc.nodeOptions.label"), myNodeOptionsEditor)
      .addLabeledComponent(JavaScriptBundle.message("jest.rc.jestPackageField.label"), myJestPackageField)
      .addLabeledComponent(JavaScriptBundle.message("rc.workingDirectory.label"), myWorkingDirComponent)
      .addLabeledComponent(JavaScriptBundle.message("jest.rc.jestOptions.label"), myJestOptionsEditor)
      .addLabeledComponent(JavaScriptBundle.message("rc.environmentVariables.label"), myEnvVarsComponent)
      .addSeparator(8)
      .addComponent(scopeKindPanel)
      .addComponent(mySelectedScopeKindPanel)
      .getPanel();
  }

  @NotNull
  private static RawCommandLineEditor createNodeOptionsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    JTextField field = editor.getTextField();
    // The client property is set only on the expandable text field variant; other field types are
    // returned unchanged.
    if (field instanceof ExpandableTextField) {
      field.putClientProperty("monospaced", Boolean.FALSE);
    }
    return editor;
  }

  @NotNull
  private static RawCommandLineEditor createJestOptionsEditor() {
    RawCommandLineEditor editor = new RawCommandLineEditor();
    JTextField field = editor.getTextField();
    if (field instanceof ExpandableTextField) {
      field.putClientProperty("monospaced", Boolean.FALSE);
    }
    // The hint text is shown only while the field is empty, and only if the field type supports
    // empty text.
    if (field instanceof ComponentWithEmptyText) {
      ((ComponentWithEmptyText)field).getEmptyText().setText(JavaScriptBundle.message("jest.rc.jestOptions.emptyText"));
    }
    return editor;
  }

  @NotNull
  private static TextFieldWithHistoryWithBrowseButton createConfigurationFileTextField(@NotNull Project project, @NotNull JTextField workingDir) {
    TextFieldWithHistoryWithBrowseButton textFieldWithHistoryWithBrowseButton = new TextFieldWithHistoryWithBrowseButton();
    TextFieldWithHistory textFieldWithHistory = textFieldWithHistoryWithBrowseButton.getChildComponent();
    textFieldWithHistory.setHistorySize(-1);
    textFieldWithHistory.setMinimumAndPreferredWidth(0);
    PathShortener.enablePathShortening(textFieldWithHistory.getTextEditor(), null);
    // On each expansion the history becomes the project's possible Jest config files, converted to
    // system separators, shortened relative to the user home and sorted alphabetically.
    SwingHelper.addHistoryOnExpansion(textFieldWithHistory, () -> {
      List<VirtualFile> newFiles = JestUtil.listPossibleConfigFilesInProject(project);
      List<String> newFilePaths = ContainerUtil.map(newFiles, file -> {
        String path = FileUtil.toSystemDependentName(file.getPath());
        return FileUtil.getLocationRelativeToUserHome(path, false);
      });
      Collections.sort(newFilePaths);
      return newFilePaths;
    });
    SwingHelper.installFileCompletionAndBrowseDialog(
      project, textFieldWithHistoryWithBrowseButton, JavaScriptBundle.message("jest.rc.configurationFile.title"),
      FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor()
    );
    // Keeps whatever the user typed as an entry in the dropdown, so a typed path is not lost when
    // the history list opens.
    textFieldWithHistory.addPopupMenuListener(new PopupMenuListenerAdapter() {
      // The entry this listener last inserted because it was typed and not already in the history;
      // it is removed on the next opening so at most one such typed entry is kept.
      private String myLastAddedText;

      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        String currentText = textFieldWithHistory.getText();
        // Nothing to do when the text is unchanged since the last insertion, so reopening the
        // popup does not rebuild the list.
        if (currentText == null || currentText.equals(myLastAddedText)) {
          return;
        }

        List<String> oldHistory = textFieldWithHistory.getHistory();
        Set<String> newHistory = new HashSet<>(oldHistory);
        // Example: history [a, b] with typed c gives [a, b, c] and remembers c; typing d later
        // removes c and adds d, giving [a, b, d]; typing a adds nothing and forgets the remembered
        // entry.
        newHistory.remove(myLastAddedText);

        myLastAddedText = null;

        if (!oldHistory.contains(currentText)) {
          newHistory.add(currentText);
          myLastAddedText = currentText;
        }

        List<String> result = new ArrayList<>(newHistory);
        Collections.sort(result);
        // The history is replaced only when the sorted list differs, and the typed text is
        // selected again so the field keeps showing it.
        if (!result.equals(oldHistory)) {
          textFieldWithHistory.setHistory(result);
          textFieldWithHistory.setSelectedItem(currentText);
        }
      }
    });

    // Supplies a JBTextField as the combo editor because its empty text is used to show the Jest
    // config inferred from the working directory.
    textFieldWithHistoryWithBrowseButton.getChildComponent().setEditor(new BasicComboBoxEditor() {
      @Override
      protected JTextField createEditorComponent() {
        JBTextField field = new JBTextField();
        // Each created editor field registers its own listener on the working directory document,
        // so the hint is recomputed on every edit of that field.
        workingDir.getDocument().addDocumentListener(new DocumentAdapter() {
          @Override
          protected void textChanged(@NotNull DocumentEvent e) {
            VirtualFile file = inferJestConfigByWorkingDir(project, PathShortener.getAbsolutePath(workingDir));
            // No inferred file gives an empty path, which clears the hint; a found file is shown
            // with system separators and shortened relative to the user home.
            String path = FileUtil.toSystemDependentName(StringUtil.notNullize(file != null ? file.getPath() : null));
            if (!path.isEmpty()) {
              path = FileUtil.getLocationRelativeToUserHome(path, false);
            }
            field.getEmptyText().setText(path);
          }
        });
        return field;
      }
    });
    return textFieldWithHistoryWithBrowseButton;
  }

  @Nullable
  private static VirtualFile inferJestConfigByWorkingDir(@NotNull Project project, @NotNull String workingDirectory) {
    // An empty working directory returns null at once without touching the file system.
    if (workingDirectory.isEmpty()) {
      return null;
    }
    VirtualFile workingDir = LocalFileSystem.getInstance().findFileByPath(workingDirectory);
    // A path that does not exist or names a regular file cannot be searched from, so no config is
    // inferred.
    if (workingDir == null || !workingDir.isDirectory()) {
      return null;
    }
    // Searches from the working directory up to the content root; if the file found is
    // package.json rather than jest.config.js, null is returned, so the hint stays empty.
    VirtualFile configFile = JSProjectUtil.findFileUpToContentRoot(project, workingDir, "jest.config.js", "package.json");
    return PackageJsonUtil.isPackageJsonFile(configFile) ? null : configFile;
  }

  @NotNull
  private static TextFieldWithBrowseButton createWorkingDirComponent(@NotNull Project project) {
    TextFieldWithBrowseButton textFieldWithBrowseButton = new TextFieldWithBrowseButton();
    SwingHelper.installFileCompletionAndBrowseDialog(
      project, textFieldWithBrowseButton, JavaScriptBundle.message("rc.workingDirectory.browseDialogTitle"),
      FileChooserDescriptorFactory.createSingleFolderDescriptor()
    );
    return textFieldWithBrowseButton;
  }

  @NotNull
  private JPanel createScopeKindRadioButtonPanel() {
    // Buttons are centered with a horizontal gap of 40 pixels scaled for the screen density.
    JPanel testKindPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, JBUIScale.scale(40), 0));
    testKindPanel.setBorder(JBUI.Borders.emptyLeft(10));
    ButtonGroup buttonGroup = new ButtonGroup();
    // The ButtonGroup allows at most one button to be selected at a time, which getScopeKind
    // relies on.
    for (JestScopeKind scopeKind : JestScopeKind.values()) {
      JRadioButton radioButton = new JRadioButton(UIUtil.replaceMnemonicAmpersand(scopeKind.getName()));
      radioButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // A user click already selects the button, so setScopeKind only has to swap in the
          // matching view.
          setScopeKind(scopeKind);
        }
      });
      myRadioButtonMap.put(scopeKind, radioButton);
      testKindPanel.add(radioButton);
      buttonGroup.add(radioButton);
    }
    return testKindPanel;
  }

  private void setScopeKind(@NotNull JestScopeKind scopeKind) {
    JestScopeKind selectedScopeKind = getScopeKind();
    // The button is selected only when it differs from the current one; setSelected fires no
    // ActionEvent, so this does not call back into setScopeKind.
    if (selectedScopeKind != scopeKind) {
      // Never null, because createScopeKindRadioButtonPanel stores a button for every enum value.
      JRadioButton radioButton = myRadioButtonMap.get(scopeKind);
      radioButton.setSelected(true);
    }
    JestScopeView view = getScopeKindView(scopeKind);
    setCenterBorderLayoutComponent(mySelectedScopeKindPanel, view.getComponent());
  }

  @NotNull
  private JestScopeView getScopeKindView(@NotNull JestScopeKind scopeKind) {
    JestScopeView view = myScopeKindViewMap.get(scopeKind);
    if (view == null) {
      view = scopeKind.createView(myProject);
      myScopeKindViewMap.put(scopeKind, view);

      JComponent component = view.getComponent();
      // Only GridBagLayout views get the strut, placed in column 0 below the view's last component
      // with zero weight, so it sets a minimum label column width without taking extra space.
      if (component.getLayout() instanceof GridBagLayout) {
        // keeps the scope view's label column as wide as the main form's widest label
        component.add(
          Box.createHorizontalStrut(myLongestLabelWidth),
          new GridBagConstraints(
            0, GridBagConstraints.RELATIVE,
            1, 1,
            0.0, 0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            JBUI.insets(0, 0, 0, 10),
            0, 0));
      }
    }
    return view;
  }

  private static void setCenterBorderLayoutComponent(@NotNull JPanel panel, @NotNull Component child) {
    // The cast holds because the only panel passed in, mySelectedScopeKindPanel, is built with a
    // BorderLayout.
    Component prevChild = ((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    if (prevChild != null) {
      panel.remove(prevChild);
    }
    panel.add(child, BorderLayout.CENTER);
    // The panel may already be on screen, so it has to be laid out and repainted again for the new
    // child to appear.
    panel.revalidate();
    panel.repaint();
  }

  /**
   * Returns null when no button is selected, which is the case before the first reset.
   */
  @Nullable
  private JestScopeKind getScopeKind() {
    // HashMap order does not matter, since the ButtonGroup leaves at most one button selected.
    for (Map.Entry<JestScopeKind, JRadioButton> entry : myRadioButtonMap.entrySet()) {
      if (entry.getValue().isSelected()) {
        return entry.getKey();
      }
    }
    return null;
  }

  @Override
  protected void resetEditorFrom(@NotNull JestRunConfiguration runConfiguration) {
    JestRunSettings runSettings = runConfiguration.getRunSettings();
    // The stored path is also added to the dropdown history, so it stays listed after the history
    // is rebuilt.
    myConfigPathTextFieldWithBrowseButton.setTextAndAddToHistory(runSettings.getConfigFileSystemDependentPath());
    myInterpreterField.setInterpreterRef(runSettings.getInterpreterRef());
    myNodeOptionsEditor.setText(runSettings.getNodeOptions());
    myJestPackageField.setSelected(runConfiguration.getJestPackage());
    myWorkingDirComponent.setText(runSettings.getWorkingDirSystemDependentPath());
    myJestOptionsEditor.setText(runSettings.getJestOptions());
    myEnvVarsComponent.setData(runSettings.getEnvData());
    setScopeKind(runSettings.getScopeKind());
    // Every scope view is reset, not only the selected one, so switching to another scope later
    // shows its stored values; this also creates all views.
    for (JestScopeKind value : JestScopeKind.values()) {
      JestScopeView view = getScopeKindView(value);
      view.resetFrom(runSettings);
    }
    updatePreferredWidth();
  }

  private void updatePreferredWidth() {
    // Resizing happens only when the form sits in a SingleConfigurableEditor dialog; in any other
    // host the widths are left unchanged.
    DialogWrapper dialogWrapper = DialogWrapper.findInstance(myPanel);
    if (dialogWrapper instanceof SingleConfigurableEditor) {
      myInterpreterField.setPreferredWidthToFitText();
      myJestPackageField.setPreferredWidthToFitText();
      SwingHelper.setPreferredWidthToFitText(myConfigPathTextFieldWithBrowseButton);
      // Runs later, in the panel's modality state, so the preferred widths set above are applied
      // before the dialog is resized to fit them.
      ApplicationManager.getApplication().invokeLater(
        () -> SwingHelper.adjustDialogSizeToFitPreferredSize(dialogWrapper),
        ModalityState.stateForComponent(myPanel)
      );
    }
  }

  @Override
  protected void applyEditorTo(@NotNull JestRunConfiguration runConfiguration) throws ConfigurationException {
    JestRunSettings.Builder builder = JestRunSettings.builder();
    // Paths are expanded from their shortened display form before being stored.
    builder.setConfigFilePath(PathShortener.getAbsolutePath(myConfigPathTextFieldWithBrowseButton.getChildComponent().getTextEditor()));
    builder.setInterpreterRef(myInterpreterField.getInterpreterRef());
    builder.setNodeOptions(myNodeOptionsEditor.getText());
    builder.setJestPackage(myJestPackageField.getSelected());
    builder.setWorkingDir(PathShortener.getAbsolutePath(myWorkingDirComponent.getTextField()));
    builder.setJestOptions(myJestOptionsEditor.getText());
    builder.setEnvData(myEnvVarsComponent.getData());

    // With no scope selected, the builder gets no scope kind and no view applies its values; views
    // of unselected scopes are never applied.
    JestScopeKind scopeKind = getScopeKind();
    if (scopeKind != null) {
      builder.setScopeKind(scopeKind);
      JestScopeView view = getScopeKindView(scopeKind);
      view.applyTo(builder);
    }
    // A new settings object replaces the configuration's previous settings as a whole.
    runConfiguration.setRunSettings(builder.build());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    // Returns the single panel built in the constructor, so every call yields the same instance.
    return myPanel;
  }
}
