/*
 * Provides the editor for deploying a local JSON template file to an OpenShift 3 server, as a form
 * with a projects combo box, a hidden error area and a template parameters area. The constructor
 * builds the components, parses the template file with Jackson and fills the parameter editor from
 * it, then loads server data. resetEditorFrom restores a stored project name and parameters.
 * applyEditorTo re-reads the file on each apply and copies the project, the template name and the
 * parameters into the deployment configuration.
 */
package com.intellij.javaee.openshift.cloud;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3LocalTemplateDeploymentEditor extends TemplateDeploymentEditorBase {
    private JPanel myPanel;
    private JPanel myTemplateParametersEditorPlaceHolder;
    private JComboBox<String> myProjectsComboBox;
    private JPanel myErrorMessagePlaceholder;
    /**
     * Kept as a path, not a parsed template, so each apply parses the file again and picks up its
     * current name.
     */
    private final File myTemplateFile;

    public OS3LocalTemplateDeploymentEditor(@NotNull Project project, @Nullable File templateFile, @NotNull RemoteServer<OS3CloudConfiguration> server) {
        super(project, server);
        setupUI();
        // The components must exist before the template is read, because a read failure is
        // reported through the error placeholder.
        setupComponents();

        // Must be assigned before getTemplate below, which reads this field.
        myTemplateFile = templateFile;

        // A failed parse has already shown its message and returned null, so requireNonNull ends
        // construction with a NullPointerException.
        final OS3JsonTemplate template = Objects.requireNonNull(getTemplate());
        setTemplateParameters(template.getParameters());
        loadServerData();
    }

    @Nullable
    private OS3JsonTemplate getTemplate() {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        try {
            // Any IOException, including a JSON mapping error, lands in the catch below.
            return mapper.readValue(myTemplateFile, OS3JsonTemplate.class);
        }
        catch (IOException e) {
            // Callers check the result for null, so this error is shown just before they
            // throw.
            showError(e.getMessage());
            return null;
        }
    }

    @Override
    protected void resetEditorFrom(@NotNull OSDeploymentConfiguration s) {
        setStoredProjectName(s.getProjectName());
        setTemplateParameters(s.getTemplateParameters());
    }

    @Override
    protected void applyEditorTo(@NotNull OSDeploymentConfiguration s) throws ConfigurationException {
        // Runs before the template file is read again, so parameter problems are reported ahead of
        // file problems.
        checkRequiredParameters();
        final OS3JsonTemplate template = getTemplate();
        if (template == null) {
            throw new ConfigurationException("Cannot read the template file");
        }
        String projectName = getProjectName(myProjectsComboBox);
        s.setProjectName(projectName);
        // The stored template name comes from the file's meta section, not from the file name.
        s.setTemplateName(template.getMeta().getName());
        s.setTemplateParameters(getTemplateParameters());
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        return myPanel;
    }

    @Override
    protected void updateLoadingState() {
        // The combo box stays disabled until the base class reports that the project list has been
        // loaded.
        myProjectsComboBox.setEnabled(areProjectsLoaded());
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
        return myTemplateParametersEditorPlaceHolder;
    }

    // Builds the editor layout: projects row, error placeholder, parameters label and parameters editor.
    private void setupUI() {
        myPanel = new JPanel();
        // The grid has five rows and two columns; the spacer in the last row takes the spare
        // height so the rows above keep their size.
        myPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        myTemplateParametersEditorPlaceHolder = new JPanel();
        myTemplateParametersEditorPlaceHolder.setLayout(new BorderLayout(0, 0));
        // Spans both columns so the parameter editor uses the full width.
        myPanel.add(myTemplateParametersEditorPlaceHolder, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        myPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, 2, 1, 6, null, null, null));
        final JLabel projectsLabel = new JLabel();
        projectsLabel.setText("Projects:");
        projectsLabel.setDisplayedMnemonic('P');
        projectsLabel.setDisplayedMnemonicIndex(0);
        myPanel.add(projectsLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, new Dimension(80, -1), null));
        final Container projectsContainer = new JPanel();
        projectsContainer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 3, 0, 0), -1, -1, false, false));
        myPanel.add(projectsContainer, new GridConstraints(0, 1, 1, 1, 0, 3, 7, 0, null, null, null));
        myProjectsComboBox = new JComboBox<>();
        myProjectsComboBox.setEditable(false);
        projectsContainer.add(myProjectsComboBox, new GridConstraints(0, 0, 1, 1, 8, 1, 7, 7, null, null, null));
        myErrorMessagePlaceholder = new JPanel();
        myErrorMessagePlaceholder.setLayout(new BorderLayout(0, 0));
        myErrorMessagePlaceholder.setEnabled(true);
        // Hidden until an error is shown through it.
        myErrorMessagePlaceholder.setVisible(false);
        myPanel.add(myErrorMessagePlaceholder, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        final JLabel parametersLabel = new JLabel();
        parametersLabel.setText("Parameters:");
        myPanel.add(parametersLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        // Links the P mnemonic to the combo box, so Alt+P moves focus to the project selection.
        projectsLabel.setLabelFor(myProjectsComboBox);
    }
}
