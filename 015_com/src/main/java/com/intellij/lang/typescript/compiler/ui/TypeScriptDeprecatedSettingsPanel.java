/*
 * Builds a deprecated-settings section inside a TypeScript compiler settings form and keeps it in
 * step with a TypeScriptCompilerSettings object. The constructor decides once whether the section
 * exists, and when it does not, buildUIFor, reset, apply, isModified and updateUI return at once.
 * buildUIFor must run before the other methods because it creates every Swing field they read.
 * reset copies stored values into the controls, isModified compares the two, and apply writes the
 * controls back. Picking the tsconfig radio disables the manual compiler options, and a visible
 * main-file error makes isModified report no change.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.scopeChooser.ScopeChooserCombo;
import com.intellij.ide.util.scopeChooser.ScopeDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.ProjectScope;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypeScriptDeprecatedSettingsPanel {
  private final Project myProject;
  private final TypeScriptCompilerSettings myCompilerSettings;

  /**
   * Fixed at construction; when false, buildUIFor never runs its body, so all control fields below
   * stay null.
   */
  private final boolean myIsEnabled;
  private JBRadioButton myRadioSetManual;
  private JBRadioButton myRadioUseConfigForCompiler;
  private JCheckBox myGenerateSourceMapCheckBox;
  private JCheckBox myHasOutDirectoryCheckbox;
  private TextFieldWithBrowseButton myOutDirectory;
  private JCheckBox myUseMainFileCheckbox;
  private TextFieldWithBrowseButton myMainFilePath;
  private JBLabel myMainFileErrorLabel;
  private JPanel myCompilerOptionsPanel;
  private JCheckBox myEnableServiceForProjectsWithoutConfig;
  /**
   * Null in the default project or in unit test mode, so every use below checks for null first.
   */
  private ScopeChooserCombo myScopeChooserCombo;

  public TypeScriptDeprecatedSettingsPanel(@NotNull final Project project, @NotNull final TypeScriptCompilerSettings compilerSettings) {
    myProject = project;
    myCompilerSettings = compilerSettings;

    // The section is shown if the registry flag is on or the stored settings differ from defaults:
    // manual settings in use, the service for projects without config turned off, or a scope other
    // than the default one. For example, with the flag off, manual settings off, the service on
    // and the default scope, the section stays hidden.
    myIsEnabled = Registry.is("typescript.compiler.all.settings")
                  || compilerSettings.useDeprecatedSettings()
                  || !compilerSettings.useServiceForProjectsWithoutConfig()
                  || !compilerSettings.getDefaultScopeName().equals(compilerSettings.getScopeName());
  }

  public void buildUIFor(@NotNull FormBuilder mainFormBuilder) {
    if (!myIsEnabled) return;

    myRadioSetManual = new JBRadioButton(JavaScriptBundle.message("radio.set.options.manually"));
    myEnableServiceForProjectsWithoutConfig = new JCheckBox(JavaScriptBundle
                                                              .message("typescript.compiler.configurable.options.enable.no.config"));
    myEnableServiceForProjectsWithoutConfig.setBorder(JBUI.Borders.empty());

    mainFormBuilder.addComponent(new TitledSeparator(JavaScriptBundle.message("separator.deprecated.settings")));

    mainFormBuilder.addComponent(myEnableServiceForProjectsWithoutConfig);

    // The scope chooser exists only for a real project outside tests; otherwise the field is null,
    // and reset, apply and isModified skip the scope.
    if (!myProject.isDefault() && !ApplicationManager.getApplication().isUnitTestMode()) {
      myScopeChooserCombo = createScopeChooser();

      final JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.add(myScopeChooserCombo, BorderLayout.WEST);
      wrapper.setBorder(JBUI.Borders.empty());
      wrapper.add(Box.createHorizontalGlue(), BorderLayout.CENTER);
      mainFormBuilder.addLabeledComponent(
        JavaScriptBundle.message("typescript.compiler.configurable.options.scope"),
        wrapper
      );
    }
    else {
      myScopeChooserCombo = null;
    }

    myRadioUseConfigForCompiler = new JBRadioButton(JavaScriptBundle.message("radio.use.tsconfig.json"));
    // The tsconfig radio takes the label column and the manual radio the component column of the
    // same row.
    mainFormBuilder.addLabeledComponent(myRadioUseConfigForCompiler, myRadioSetManual);

    // Grouping makes the two radios exclusive, so reset and the user can never leave both
    // selected.
    ButtonGroup g = new ButtonGroup();
    g.add(myRadioUseConfigForCompiler);
    g.add(myRadioSetManual);

    // Only the tsconfig radio has a listener, but because the radios are grouped, picking the
    // manual radio deselects this one and still fires it.
    myRadioUseConfigForCompiler.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateUI(myRadioUseConfigForCompiler.isSelected());
      }
    });

    FormBuilder compilerOptionsBuilder = createCompilerOptionsBuilder();

    myCompilerOptionsPanel = compilerOptionsBuilder.getPanel();
    myCompilerOptionsPanel.setBorder(JBUI.Borders.emptyLeft(25));
    final JPanel compilerOptionsWrapper = new JPanel(new BorderLayout());

    compilerOptionsWrapper.add(myCompilerOptionsPanel, BorderLayout.NORTH);
    mainFormBuilder.addComponent(compilerOptionsWrapper);

    // The radios start unselected here, so this call enables the options; reset later sets the
    // real radio state and the listener updates the panel again.
    updateError();
    updateUI(myRadioUseConfigForCompiler.isSelected());
  }

  /**
   * Extends the standard scope list so it always has an entry named like the project-files scope,
   * adding one when the loaded scopes lack it.
   */
  @NotNull
  private static ScopeChooserCombo createScopeChooser() {
    return new ScopeChooserCombo() {
      @Override
      protected void processScopes(DefaultComboBoxModel<ScopeDescriptor> model, DataContext context) {
        super.processScopes(model, context);
        final int size = model.getSize();
        boolean hasProjectFiles = false;
        String name = ProjectScope.getProjectFilesScopeName();
        // Linear search by display name that stops at the first match; with no match the flag
        // stays false.
        for (int i = 0; i < size; i++) {
          final ScopeDescriptor descriptor = model.getElementAt(i);
          if (Objects.equals(descriptor.getDisplayName(), name)) {
            hasProjectFiles = true;
            break;
          }
        }

        if (!hasProjectFiles) {
          // The added descriptor has a null scope and only overrides the display name, so it
          // carries the name and no real scope.
          model.addElement(new ScopeDescriptor(null) {
            @Override
            @Nls
            public String getDisplayName() {
              return name;
            }
          });
        }
      }
    };
  }

  /**
   * Creates the manual options (source map, main file with its error label, output directory),
   * stores each control in a field, and returns the builder so buildUIFor can take its panel.
   */
  @NotNull
  private FormBuilder createCompilerOptionsBuilder() {
    FormBuilder compilerOptionsBuilder = FormBuilder.createFormBuilder();

    myGenerateSourceMapCheckBox = new JCheckBox(JavaScriptBundle.message("typescript.compiler.configurable.options.generate.source.map"));
    myGenerateSourceMapCheckBox.setBorder(JBUI.Borders.emptyBottom(10));
    compilerOptionsBuilder.addComponent(myGenerateSourceMapCheckBox);

    myUseMainFileCheckbox = new JCheckBox(JavaScriptBundle.message("typescript.compiler.configurable.options.compile.main"));
    myUseMainFileCheckbox.setBorder(JBUI.Borders.empty());
    myMainFilePath = new TextFieldWithBrowseButton();
    myMainFilePath.addBrowseFolderListener(
      JavaScriptBundle.message("dialog.title.main.file"),
      JavaScriptBundle.message("label.choose.main.file"),
      myProject,
      FileChooserDescriptorFactory.createSingleFileDescriptor(TypeScriptFileType.INSTANCE)
    );
    myUseMainFileCheckbox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // The path field requires the checkbox to be both enabled and selected, so while updateUI
        // has disabled the whole panel, checking the box cannot enable the path.
        boolean enableForMainFile = myUseMainFileCheckbox.isEnabled() && myUseMainFileCheckbox.isSelected();
        myMainFilePath.setEnabled(enableForMainFile);
        updateError();
      }
    });
    // The label starts with only an icon; updateError sets its text and visibility.
    myMainFileErrorLabel = new JBLabel(AllIcons.Actions.Lightning);

    compilerOptionsBuilder.addLabeledComponent(myUseMainFileCheckbox, myMainFilePath);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myMainFileErrorLabel, BorderLayout.WEST);
    myMainFileErrorLabel.setBorder(JBUI.Borders.emptyLeft(8));

    UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, myMainFileErrorLabel);
    // The error label sits in the right column, directly under the main-file path row.
    compilerOptionsBuilder.addComponentToRightColumn(panel);

    myHasOutDirectoryCheckbox = new JCheckBox(JavaScriptBundle.message("typescript.compiler.configurable.options.output.path"));
    myHasOutDirectoryCheckbox.setBorder(JBUI.Borders.empty());

    myOutDirectory = new TextFieldWithBrowseButton();
    myOutDirectory
      .addBrowseFolderListener(
        JavaScriptBundle.message("dialog.title.output.directory"),
        JavaScriptBundle.message("label.choose.output.directory"),
        myProject,
        FileChooserDescriptorFactory.createSingleFolderDescriptor()
      );

    compilerOptionsBuilder.addLabeledComponent(myHasOutDirectoryCheckbox, myOutDirectory);

    myHasOutDirectoryCheckbox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Same enablement rule as the main-file path: enabled and selected.
        boolean enabledForOut = myHasOutDirectoryCheckbox.isEnabled() && myHasOutDirectoryCheckbox.isSelected();
        myOutDirectory.setEnabled(enabledForOut);
      }
    });
    return compilerOptionsBuilder;
  }

  /**
   * Loads the stored settings into the controls. Exactly one radio is selected, which fires the
   * tsconfig listener and updates the options panel.
   */
  public void reset() {
    if (!myIsEnabled) return;

    final boolean useDeprecatedSettings = myCompilerSettings.useDeprecatedSettings();

    if (useDeprecatedSettings) {
      myRadioSetManual.setSelected(true);
      myRadioUseConfigForCompiler.setSelected(false);
    }
    else {
      myRadioSetManual.setSelected(false);
      myRadioUseConfigForCompiler.setSelected(true);
    }

    myGenerateSourceMapCheckBox.setSelected(myCompilerSettings.isGenerateSourceMap());
    myGenerateSourceMapCheckBox.setSelected(myCompilerSettings.isGenerateSourceMap());

    myMainFilePath.setText(myCompilerSettings.getMainFilePath());
    myUseMainFileCheckbox.setSelected(myCompilerSettings.isUseMainFile());
    // Recomputed here because setSelected with an unchanged value fires no change event, so the
    // listener alone could leave the field in a stale state.
    boolean enableForMainFile = myUseMainFileCheckbox.isEnabled() && myUseMainFileCheckbox.isSelected();
    myMainFilePath.setEnabled(enableForMainFile);

    myHasOutDirectoryCheckbox.setSelected(myCompilerSettings.isHasOutDirectory());
    myOutDirectory.setText(myCompilerSettings.getOutDirectory());
    boolean enabledForOut = myHasOutDirectoryCheckbox.isEnabled() && myHasOutDirectoryCheckbox.isSelected();
    myOutDirectory.setEnabled(enabledForOut);

    myEnableServiceForProjectsWithoutConfig.setSelected(myCompilerSettings.useServiceForProjectsWithoutConfig());

    // The chooser is initialised with the stored scope name each time reset runs.
    if (myScopeChooserCombo != null) {
      myScopeChooserCombo.init(myProject, false, false, myCompilerSettings.getScopeName());
      myScopeChooserCombo.setUsageView(false);
      myScopeChooserCombo.setCurrentSelection(false);
    }

    // The path text may have changed above, so the error label is refreshed to match it.
    updateError();
  }

  /**
   * Writes every control back to the settings. The path texts are stored even when their checkbox
   * is off, so they return on the next reset.
   */
  public void apply() {
    if (!myIsEnabled) return;

    myCompilerSettings.setUseDeprecatedSettings(myRadioSetManual.isSelected());

    myCompilerSettings.setGenerateSourceMap(myGenerateSourceMapCheckBox.isSelected());
    myCompilerSettings.setHasOutDirectory(myHasOutDirectoryCheckbox.isSelected());
    myCompilerSettings.setOutDirectory(myOutDirectory.getText());
    myCompilerSettings.setMainFilePath(myMainFilePath.getText());
    myCompilerSettings.setUseMainFile(myUseMainFileCheckbox.isSelected());

    myCompilerSettings.setUseServiceForProjectsWithoutConfig(myEnableServiceForProjectsWithoutConfig.isSelected());

    if (myScopeChooserCombo != null) {
      String scopeName = myScopeChooserCombo.getSelectedScopeName();
      // With no selection, the project-files scope name is stored, the same name the chooser adds
      // when it is missing.
      if (scopeName == null) scopeName = ProjectScope.getProjectFilesScopeName();
      myCompilerSettings.setScopeName(scopeName);
    }
  }

  public boolean isModified() {
    if (!myIsEnabled) return false;

    // Refreshes the error first so the check below sees the current path text.
    updateError();

    // While the main-file path is invalid, the form reports no change, so it cannot be applied.
    // Example: main file checked with an empty path gives false even if other options changed.
    if (myMainFileErrorLabel.isVisible()) {
      return false;
    }

    // Path texts count only when their checkbox is selected, and nullize turns an empty field into
    // null so that it equals a null stored path. Example: output directory unchecked and its text
    // edited gives no change.
    return myGenerateSourceMapCheckBox.isSelected() != myCompilerSettings.isGenerateSourceMap()
           || myHasOutDirectoryCheckbox.isSelected() != myCompilerSettings.isHasOutDirectory()
           || (null != myScopeChooserCombo && !StringUtil.equals(myScopeChooserCombo.getSelectedScopeName(), myCompilerSettings.getScopeName()))
           || myRadioSetManual.isSelected() != myCompilerSettings.useDeprecatedSettings()
           || myEnableServiceForProjectsWithoutConfig.isSelected() != myCompilerSettings.useServiceForProjectsWithoutConfig()
           || (myHasOutDirectoryCheckbox.isSelected() &&
               !StringUtil.equals(StringUtil.nullize(myOutDirectory.getText()), myCompilerSettings.getOutDirectory()))
           || myUseMainFileCheckbox.isSelected() != myCompilerSettings.isUseMainFile()
           || (myUseMainFileCheckbox.isSelected() &&
               !StringUtil.equals(StringUtil.nullize(myMainFilePath.getText()), myCompilerSettings.getMainFilePath()));
  }

  /**
   * Enables or disables the manual options for the tsconfig mode.
   */
  public void updateUI(boolean useTSConfigCompiler) {
    if (!myIsEnabled) return;

    // ORed with the radio state, so passing false still disables the options while the tsconfig
    // radio is selected.
    useTSConfigCompiler |= myRadioUseConfigForCompiler.isSelected();
    // This recursive enable also re-enables both path fields, so the lines below disable them
    // again unless their checkbox is selected.
    UIUtil.setEnabled(myCompilerOptionsPanel, !useTSConfigCompiler, true);
    boolean enabledForOut = !useTSConfigCompiler && myHasOutDirectoryCheckbox.isSelected();
    myOutDirectory.setEnabled(enabledForOut);
    final boolean enableForMainFile = !useTSConfigCompiler && myUseMainFileCheckbox.isSelected();
    myMainFilePath.setEnabled(enableForMainFile);
  }

  /**
   * Clears the error, then shows it only when the main-file checkbox is selected and enabled and
   * the path is empty or names no existing file. new File resolves a relative path against the
   * process working directory.
   */
  private void updateError() {
    myMainFileErrorLabel.setText("");
    myMainFileErrorLabel.setVisible(false);
    if (!myUseMainFileCheckbox.isSelected() || !myUseMainFileCheckbox.isEnabled()) {
      return;
    }
    String path = myMainFilePath.getText();
    if (StringUtil.isEmpty(path) || !new File(path).exists()) {
      myMainFileErrorLabel.setVisible(true);
      myMainFileErrorLabel.setText(JavaScriptBundle.message("typescript.compiler.configurable.options.compile.main.error"));
    }
  }

  /**
   * Only the scope chooser needs disposing; it is null when the section is hidden or when running
   * in the default project or in tests.
   */
  public void dispose() {
    final ScopeChooserCombo scopeChooserCombo = myScopeChooserCombo;
    if (scopeChooserCombo != null) {
      Disposer.dispose(scopeChooserCombo);
    }
  }
}
