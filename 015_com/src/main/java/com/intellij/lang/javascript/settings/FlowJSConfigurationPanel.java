/*
 * Builds the Swing form that edits Flow settings: a path field with history and a browse button,
 * plus check boxes for type checking, other services and autosave. The list of Flow executables
 * found for the project is computed lazily, at most once. It feeds the field's history and fills
 * an empty path the first time the panel is shown. updateEnabled ties the check boxes to the path
 * and to the type-checking box, and runs on every path edit or type-checking change.
 * setFlowSettings loads stored values into the form, and getFlowSettings copies the form into a
 * new settings object.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.FlowJSServerManager;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.FlowJSSettings;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.SwingHelper;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

class FlowJSConfigurationPanel {
  private final JPanel myPanel;
  private final TextFieldWithHistoryWithBrowseButton myFlowExecutable;
  private final JCheckBox myTypeChecking;
  private final JCheckBox myOtherServices;
  private final JCheckBox myAutosaveCheckBox;
  private final Project myProject;

  /**
   * Detecting executables is deferred until the history popup or the shown listener first asks for
   * paths, and the result is then reused.
   */
  private final NotNullLazyValue<FlowJSExecutables> myFlowExecutables = new NotNullLazyValue<FlowJSExecutables>() {
    @Override
    protected @NotNull FlowJSExecutables compute() {
      return new FlowJSExecutables(FlowJSServerService.calcPossibleFlowExecutableFiles(myProject));
    }
  };

  FlowJSConfigurationPanel(@NotNull final Project project) {
    myProject = project;


    // The history supplier is a lambda, so building the field does not trigger the executable
    // search.
    myFlowExecutable = SwingHelper.createTextFieldWithHistoryWithBrowseButton(
      project, JavaScriptBundle.message("js.flow.settings.executable.dialog.title"), FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor(),
      () -> myFlowExecutables.getValue().getPaths()
    );
    // Any edit to the path, typed or set in code, re-runs updateEnabled so the check boxes follow
    // whether a path is present.
    myFlowExecutable.getChildComponent().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updateEnabled();
      }
    });

    // The check boxes start from the stored project state; setFlowSettings may overwrite them
    // later.
    final FlowJSSettings settings = FlowJSSettingsManager.getInstance(project).getState();

    myTypeChecking = new JBCheckBox(JavaScriptBundle.message("js.flow.enable.type.checking"), settings.isTypeCheckingEnabled());
    myTypeChecking.addChangeListener(e -> updateEnabled());

    myOtherServices = new JBCheckBox(JavaScriptBundle.message("js.flow.enable.other.services"), settings.isOtherServicesEnabled());
    myAutosaveCheckBox = new JBCheckBox(JavaScriptBundle.message("js.flow.settings.auto.save"), settings.isAutoSaveEnabled());

    // The warning under the autosave box depends on whether FlowJSServerManager.preferLsp() holds
    // when the panel is built.
    ComponentPanelBuilder autosavePanel = new ComponentPanelBuilder(myAutosaveCheckBox)
      .withComment(JavaScriptBundle.message(FlowJSServerManager.preferLsp() ? "js.flow.settings.auto.save.warning.lsp" : "js.flow.settings.auto.save.warning"));

    myPanel = FormBuilder.createFormBuilder()
      .setVerticalGap(8)
      .addSeparator()
      .addLabeledComponent(JavaScriptBundle.message("js.flow.settings.executable.label"), myFlowExecutable)
      .addComponent(new JBLabel(JavaScriptBundle.message("js.flow.services.label")))
      .addComponent(myTypeChecking)
      .addComponent(myOtherServices)
      .addSeparator()
      .addComponent(autosavePanel.createPanel())
      .getPanel();
    // The panel starts hidden, so the componentShown listener added in setFlowSettings fires only
    // when the panel is later made visible.
    myPanel.setVisible(false);
  }

  JPanel getPanel() {
    return myPanel;
  }

  public @NotNull FlowJSSettings getFlowSettings() {

    final FlowJSSettings settings = new FlowJSSettings();
    settings.setFlowPath(myFlowExecutable.getText());
    settings.setTypeCheckingEnabled(myTypeChecking.isSelected());
    settings.setOtherServicesEnabled(myOtherServices.isSelected());
    settings.setAutoSaveEnabled(myAutosaveCheckBox.isSelected());

    return settings;
  }

  public void setFlowSettings(@NotNull FlowJSSettings settings) {
    // The stored path is shown with forward slashes.
    final String executablePath = settings.getFlowExecutablePath();
    myFlowExecutable.setTextAndAddToHistory(FileUtil.toSystemIndependentName(executablePath));
    // With no stored path, the three boxes keep the values they got in the constructor.
    if (!executablePath.isEmpty()) {
      myTypeChecking.setSelected(settings.isTypeCheckingEnabled());
      myOtherServices.setSelected(settings.isOtherServicesEnabled());
      myAutosaveCheckBox.setSelected(settings.isAutoSaveEnabled());
    }
    myPanel.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent e) {
        // suggest the first detected executable when no path is configured yet
        if (StringUtil.isEmpty(myFlowExecutable.getText())) {
          // This is the first place that may force the lazy executable search.
          List<String> flowExecutables = myFlowExecutables.getValue().getPaths();
          if (!flowExecutables.isEmpty()) {
            // setText fires the document listener, so updateEnabled runs again with the new
            // non-empty path.
            myFlowExecutable.setText(flowExecutables.get(0));
            // Type checking is cleared after the auto-fill, so a suggested path leaves other
            // services and autosave disabled until the user selects it.
            myTypeChecking.setSelected(false);
          }
        }
      }
    });
    updateEnabled();
  }

  /**
   * Example: with an empty path, all three boxes are disabled. With a path and type checking
   * unselected, only the type-checking box is enabled. With a path and type checking selected, all
   * three are enabled.
   */
  private void updateEnabled() {
    final boolean pathIsEmpty = myFlowExecutable.getText().isEmpty();
    final boolean typeCheckSelected = myTypeChecking.isSelected();
    myTypeChecking.setEnabled(!pathIsEmpty);
    myOtherServices.setEnabled(!pathIsEmpty && typeCheckSelected);
    myAutosaveCheckBox.setEnabled(!pathIsEmpty && typeCheckSelected);
  }

  /**
   * Holds the detected executables and exposes them only as path strings.
   */
  private static class FlowJSExecutables {
    @NotNull private final List<? extends FlowJSSettings.FlowJSExecutable> myExecutables;

    FlowJSExecutables(@NotNull List<? extends FlowJSSettings.FlowJSExecutable> executables) {
      myExecutables = executables;
    }

    public List<String> getPaths() {
      // Returns a new list with one path per executable, in the detected order.
      return ContainerUtil.map(myExecutables, FlowJSSettings.FlowJSExecutable::getPackageOrExePath);
    }
  }
}
