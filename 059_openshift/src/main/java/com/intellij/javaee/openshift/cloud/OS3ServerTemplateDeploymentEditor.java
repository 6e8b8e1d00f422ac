/*
 * Edits a deployment that creates objects from a template stored on the server: the user picks a
 * project and a template, then fills in that template's parameters. The constructor builds the
 * form and starts the server load. doLoadServerData fetches the template list and posts an update
 * that fills the template combo box, enables the controls once projects and templates are both
 * loaded, and reselects the stored template. Values read by resetEditorFrom are held in fields
 * until the templates arrive, so a saved selection and its parameter values survive the later
 * load.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Template;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3ServerTemplateDeploymentEditor extends TemplateDeploymentEditorBase {
  private JPanel myPanel;

  private JComboBox<String> myProjectsComboBox;
  private JComboBox<String> myTemplatesComboBox;
  private JPanel myTemplateParametersPlaceHolder;
  private JPanel myErrorMessagePlaceholder;

  /**
   * Set on the event thread once the template list is in the combo box; together with the base
   * class's projects check it decides when the combo boxes are enabled.
   */
  private boolean myTemplatesLoaded = false;

  /**
   * Template name and parameter values from the last configuration reset, used to reselect that
   * template and restore its values instead of the template defaults.
   */
  private String myStoredTemplateName;

  private List<OS3TemplateParameterDefinitionImpl> myStoredTemplateParameters;

  /**
   * Templates last fetched from the server, looked up by application name, which is also the text
   * shown in the combo box.
   */
  private List<OS3Template> myServerTemplates;

  public OS3ServerTemplateDeploymentEditor(@NotNull final Project project, @NotNull final RemoteServer<OS3CloudConfiguration> server) {
    super(project, server);

    setupUI();
    setupComponents();

    // Stays disabled, showing only the loading text, until updateLoadingState finds both lists
    // loaded.
    myTemplatesComboBox.setEnabled(false);
    myTemplatesComboBox.addItem(getLoadingText());
    myTemplatesComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (myTemplatesComboBox.getSelectedItem() == null) {
          return;
        }

        // Items are application names, so this maps the selection back to its template; a null
        // result leaves the parameter editor as it is.
        OS3Template serverTemplate = findTemplateByName(myTemplatesComboBox.getSelectedItem().toString());

        if (serverTemplate == null) {
          return;
        }

        // Only the template the configuration was saved with gets the saved values; any other
        // choice shows that template's own parameter definitions, and switching back restores the
        // saved values again.
        boolean loadStored = StringUtil.equals(myStoredTemplateName, serverTemplate.getApplicationName());

        setTemplateParameters(loadStored ? myStoredTemplateParameters : Arrays.asList(serverTemplate.getParameters()));
      }
    });

    // Called after the listener is attached, so a selection made when the templates arrive also
    // updates the parameters.
    loadServerData();
  }

  @Override
  protected void doLoadServerData(OS3ServerRuntimeInstance serverRuntime) throws ServerRuntimeException {
    // The base class load runs first; templates are then fetched with the same runtime.
    super.doLoadServerData(serverRuntime);

    loadServerTemplates(serverRuntime);
  }

  private void loadServerTemplates(final OS3ServerRuntimeInstance serverRuntime) throws ServerRuntimeException {
    // Fetched on the calling thread; only the Swing changes are posted to the event thread, and
    // ModalityState.any lets them run even while a modal dialog is open.
    myServerTemplates = serverRuntime.getServerTemplates();

    ApplicationManager.getApplication().invokeLater(() -> {
      // Removes the loading text before adding one item per template name.
      myTemplatesComboBox.removeAllItems();

      myServerTemplates.forEach(serverTemplate -> myTemplatesComboBox.addItem(serverTemplate.getApplicationName()));

      myTemplatesLoaded = true;

      updateLoadingState();

      // setSelectedItem fires the action listener, which loads the stored parameter values; if the
      // stored template is no longer on the server, the selection is left as the combo box set it.
      if (!StringUtil.isEmpty(myStoredTemplateName)) {
        final OS3Template storedTemplate = findTemplateByName(myStoredTemplateName);

        if (storedTemplate != null) {
          myTemplatesComboBox.setSelectedItem(storedTemplate.getApplicationName());
        }
      }
    }, ModalityState.any());
  }

  @Override
  protected void updateLoadingState() {
    // Needs both loads; while either is missing the combo boxes are left as they are.
    if (myTemplatesLoaded && areProjectsLoaded()) {
      myProjectsComboBox.setEnabled(true);
      myTemplatesComboBox.setEnabled(true);
    }
  }

  @Override
  protected void resetEditorFrom(@NotNull OSDeploymentConfiguration configuration) {
    // Stored rather than selected, because the combo boxes may still hold only the loading text at
    // this point.
    setStoredProjectName(configuration.getProjectName());

    myStoredTemplateName = configuration.getTemplateName();
    myStoredTemplateParameters = configuration.getTemplateParameters();

    // Shows the saved parameters at once, before the template list has loaded.
    setTemplateParameters(configuration.getTemplateParameters());
  }

  @Override
  protected void applyEditorTo(@NotNull OSDeploymentConfiguration configuration) throws ConfigurationException {
    // Runs first, so a missing required parameter throws ConfigurationException before any field
    // of the configuration is written.
    checkRequiredParameters();

    String projectName = getProjectName(myProjectsComboBox);
    String templateName = getSelectedItem(myTemplatesComboBox, "Template", null);

    configuration.setProjectName(projectName);
    configuration.setTemplateName(templateName);
    configuration.setTemplateParameters(getTemplateParameters());
  }

  @Nullable
  private OS3Template findTemplateByName(final String templateName) {
    // Returns null when no template has that application name; if names repeat, the first match
    // wins.
    return ContainerUtil.find(myServerTemplates, serverTemplate -> StringUtil.equals(serverTemplate.getApplicationName(), templateName));
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myPanel;
  }

  @Override
  protected JComboBox<String> getProjectsComboBox() {
    return myProjectsComboBox;
  }

  @Override
  protected JPanel getErrorMessagePlaceholder() {
    return myErrorMessagePlaceholder;
  }

  @Override
  protected JPanel getTemplateParametersEditorPlaceHolder() {
    return myTemplateParametersPlaceHolder;
  }

  // Builds the editor layout: projects row, templates row, error placeholder, parameters label and
  // parameters editor.
  private void setupUI() {
    myPanel = new JPanel();
    // Six rows by two columns, with a label column and a field column; rows 2, 4 and 5 span both
    // columns.
    myPanel.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JLabel projectsLabel = new JBLabel();
    projectsLabel.setText("Project:");
    myPanel.add(projectsLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(80, -1), null));
    final Container projectsContainer = new JPanel();
    projectsContainer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 3, 0, 0), -1, -1, false, false));
    // Size policy 7 combines can-shrink, can-grow and want-grow, so the field column takes the
    // spare width.
    myPanel.add(projectsContainer, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 7, 0, null, null, null));
    myProjectsComboBox = new ComboBox<>();
    projectsContainer.add(myProjectsComboBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 7, 7, null, null, null));
    final JLabel templatesLabel = new JBLabel();
    templatesLabel.setText("Template:");
    myPanel.add(templatesLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTemplatesComboBox = new ComboBox<>();
    myPanel.add(myTemplatesComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 7, 7, null, null, null));
    myErrorMessagePlaceholder = new JPanel();
    myErrorMessagePlaceholder.setLayout(new BorderLayout(0, 0));
    // Hidden at start, so it takes no space until it is made visible.
    myErrorMessagePlaceholder.setVisible(false);
    myPanel.add(myErrorMessagePlaceholder, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 7, 7, null, null, null));
    final JLabel parametersLabel = new JBLabel();
    parametersLabel.setText("Parameters:");
    myPanel.add(parametersLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTemplateParametersPlaceHolder = new JPanel();
    myTemplateParametersPlaceHolder.setLayout(new BorderLayout(0, 0));
    // Policy 3 lets the parameters editor shrink and grow without claiming spare space, which is
    // left to the spacer below.
    myPanel.add(myTemplateParametersPlaceHolder, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
    final Component spacer = new Spacer();
    // Vertical policy 6 (can-grow plus want-grow) makes the spacer take the extra height, keeping
    // the rows above packed at the top.
    myPanel.add(spacer, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    projectsLabel.setLabelFor(myProjectsComboBox);
    templatesLabel.setLabelFor(myTemplatesComboBox);
  }
}
