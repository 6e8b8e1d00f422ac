package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.DynamicBundle;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpecifyLocalPathStep extends BaseStep {
    public static final Object ID = SpecifyLocalPathStep.class;
    private TextFieldWithBrowseButton myPathField;
    private JPanel myContentPane;
    private JTextField myProjectNameField;
    private JLabel myPathLabel;
    private JLabel myMessageLabel;
    private JRadioButton myDefaultOptionsRB;
    private JRadioButton myCustomOptionsRB;

    public SpecifyLocalPathStep(CreateProjectModel model) {
        super(WDBundle.message("create.web.project.choose.local.path.step.title"), model);
        $$$setupUI$$$();
        myPathLabel.setLabelFor(myPathField.getTextField());
        myMessageLabel.setIcon(UIUtil.getBalloonWarningIcon());

        myProjectNameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                final String oldText = myPathField.getText();
                if (!StringUtil.isEmpty(oldText)) {
                    final File baseDir = new File(getDefaultBaseDir());
                    final File file = new File(oldText);
                    if (FileUtil.filesEqual(baseDir, file) ||
                            FileUtil.filesEqual(baseDir, file.getParentFile())) {
                        final @NlsSafe String path = new File(baseDir, myProjectNameField.getText()).getPath();
                        myPathField.setText(path);
                    }
                }
                updateLabel();
                fireStateChanged();
            }
        });
        myPathField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                updateLabel();
                fireStateChanged();
            }
        });
        final FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        final ComponentWithBrowseButton.BrowseFolderActionListener<JTextField> listener =
                new ComponentWithBrowseButton.BrowseFolderActionListener<>(null, "", myPathField, null, descriptor,
                                                                           TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {
                    @Override
                    protected void onFileChosen(@NotNull VirtualFile chosenFile) {
                        super.onFileChosen(chosenFile);
                        myPathField.setText(chosenFile.getPath());
                    }
                };
        myPathField.addActionListener(listener);
        ActionListener rbListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireStateChanged();
            }
        };
        myDefaultOptionsRB.addActionListener(rbListener);
        myCustomOptionsRB.addActionListener(rbListener);
    }

    static String getDefaultBaseDir() {
        return ProjectUtil.getBaseDir();
    }

    private void updateLabel() {
        final String errorMessage = validate();
        myMessageLabel.setText(errorMessage);
        myMessageLabel.setVisible(errorMessage != null);
    }

    @Override
    public @NotNull Object getStepId() {
        return ID;
    }

    @Override
    public Object getNextStepId() {
        if (myCustomOptionsRB.isSelected()) {
            return PublishOptionsStep.ID;
        } else {
            return CreateProjectModel.getServers(myModel.scenario).isEmpty() ? AddServerStep.ID : ChooseServerStep.ID;
        }
    }

    public Object getPreviousStepId() {
        return ChooseScenarioStep.ID;
    }

    public boolean isComplete() {
        return myModel.scenario == CreateProjectModel.Scenario.NoServer
               || myModel.scenario == CreateProjectModel.Scenario.LocalServer || validate() == null;
    }

    private @Nls(capitalization = Nls.Capitalization.Sentence) @Nullable String validate() {
        if (StringUtil.isEmpty(myProjectNameField.getText())) {
            return WDBundle.message("project.name.empty");
        }
        if (StringUtil.isEmpty(myPathField.getText())) {
            return WDBundle.message("path.empty");
        }
        if (myPathField.getText().startsWith("\\\\")) {
            return WDBundle.message("unc.path.not.supported", myPathField.getText());
        }
        return null;
    }

    private File getProjectPath() {
        final File path = new File(myPathField.getText());
        try {
            return path.getCanonicalFile();
        }
        catch (IOException ignored) {
        }
        return path;
    }

    @Override
    public void commit(final AbstractWizardStepEx.CommitType commitType) {
        myModel.projectName = myProjectNameField.getText();
        myModel.localPath = getProjectPath().getPath();
        if (myDefaultOptionsRB.isSelected()) {
            myModel.resetConfig();
        }
        myModel.setDefaultConfigUsed(myDefaultOptionsRB.isSelected());
    }

    @Override
    public JComponent getInnerComponent() {
        return myContentPane;
    }

    @Override
    public void doInit() {
        String projectName = myModel.projectName;
        String localPath = myModel.localPath;
        if (StringUtil.isEmpty(localPath)) {
            final File defaultProjectLocation = FileUtil.findSequentNonexistentFile(new File(getDefaultBaseDir()), "untitled", "");
            projectName = defaultProjectLocation.getName();
            localPath = defaultProjectLocation.getPath();
        }
        myProjectNameField.setText(projectName);
        myPathField.setText(localPath);
        myProjectNameField.selectAll();
        updateLabel();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myProjectNameField;
    }

    @NonNls
    @Override
    public String getHelpId() {
        return "reference.dialogs.new.project.from.existing.files.specify.local.path";
    }

    @Override
    protected @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getSummaryText() {
        return WDBundle.message("create.web.project.specify.local.path.step.summary");
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        myContentPane = new JPanel();
        myContentPane.setLayout(new GridLayoutManager(10, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        myContentPane.add(spacer1, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                       GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null,
                                                       null, null));
        final JLabel label1 = new JLabel();
        $$$loadLabelText$$$(label1, DynamicBundle
                .getBundle("messages/WDBundle",
                                     SpecifyLocalPathStep.class).getString("local.path.step.project.name"));
        myContentPane.add(label1, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                      null));
        final Spacer spacer2 = new Spacer();
        myContentPane.add(spacer2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null,
                                                       new Dimension(-1, 10), null));
        myPathLabel = new JLabel();
        $$$loadLabelText$$$(myPathLabel, DynamicBundle
                .getBundle("messages/WDBundle",
                                     SpecifyLocalPathStep.class).getString("local.path.step.project.local.path"));
        myContentPane.add(myPathLabel, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                           null));
        myPathField = new TextFieldWithBrowseButton();
        myContentPane.add(myPathField, new GridConstraints(4, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                           GridConstraints.SIZEPOLICY_FIXED, null,
                                                           null, null));
        myProjectNameField = new JTextField();
        myContentPane.add(myProjectNameField,
                          new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                              GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                              GridConstraints.SIZEPOLICY_FIXED, null,
                                              new Dimension(150, -1), null));
        myMessageLabel = new JLabel();
        myMessageLabel.setText("---");
        myContentPane.add(myMessageLabel, new GridConstraints(9, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                              GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                                                              null, null));
        final Spacer spacer3 = new Spacer();
        myContentPane.add(spacer3, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null,
                                                       new Dimension(-1, 10), null));
        final JLabel label2 = new JLabel();
        $$$loadLabelText$$$(label2, DynamicBundle
                .getBundle("messages/WDBundle",
                                     SpecifyLocalPathStep.class).getString("local.path.step.options.description"));
        myContentPane.add(label2, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                      GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null,
                                                      null));
        myDefaultOptionsRB = new JRadioButton();
        myDefaultOptionsRB.setSelected(true);
        $$$loadButtonText$$$(myDefaultOptionsRB, DynamicBundle
                .getBundle("messages/WDBundle",
                                     SpecifyLocalPathStep.class).getString("local.path.step.options.default"));
        myContentPane.add(myDefaultOptionsRB, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                                  GridConstraints.SIZEPOLICY_CAN_SHRINK |
                                                                  GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                                                  null, null, null));
        myCustomOptionsRB = new JRadioButton();
        $$$loadButtonText$$$(myCustomOptionsRB, DynamicBundle
                .getBundle("messages/WDBundle",
                                     SpecifyLocalPathStep.class).getString("local.path.step.options.custom"));
        myContentPane.add(myCustomOptionsRB, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                                                 GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                                 GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(65, 22), null));
        final Spacer spacer4 = new Spacer();
        myContentPane.add(spacer4, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                       GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                                       GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                       null, null));
        label1.setLabelFor(myProjectNameField);
        final ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(myDefaultOptionsRB);
        buttonGroup.add(myCustomOptionsRB);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myContentPane;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
