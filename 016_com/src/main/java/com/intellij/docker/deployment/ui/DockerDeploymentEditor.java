/*
 * Builds the settings form for a Docker deployment. The deployment either runs an existing image
 * or builds one from a file and optionally runs it, and the constructor flag picks the mode once.
 * setupUi assembles the layout and embeds panels taken from the container and build settings
 * sub-editors. The constructor then hides the controls that do not apply to the chosen mode.
 * resetEditorFrom and applyEditorTo copy values between the form and a
 * DockerDeploymentConfiguration, passing build and container settings to the sub-editors, and
 * applying also refreshes a read-only preview of the docker commands the settings produce.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.DynamicBundle;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.cli.DockerRunCliBuilder;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class DockerDeploymentEditor extends DockerDeploymentEditorBase {
  /**
   * Fixed for the editor's lifetime and checked by every mode-dependent method; true means the
   * image is named directly and the build settings are hidden.
   */
  private final boolean myImageNotFileSource;
  private JPanel myMainPanel;
  private JTextField myImageIdTextField;
  private JBLabel myImageIdLabel;
  private JPanel myBuildImageOptionsPanel;
  private JPanel myContainerOptionsPanel;
  private JTextField myContainerNameTextField;
  private JBCheckBox myShouldRunContainerCheckbox;
  private ExpandableTextField myCommandPreviewField;
  private DockerContainerSettingsUI myContainerSettingsUI;
  private DockerBuildSettingsUI myBuildSettingsUI;

  public DockerDeploymentEditor(@NotNull Project project, boolean imageNotFileSource) {
    super(project);
    myImageNotFileSource = imageNotFileSource;

    boolean isImageSource = myImageNotFileSource;
    // Must run before the visibility calls below, because setupUi is where every panel, text field
    // and checkbox field gets assigned.
    setupUi();

    if (isImageSource) {
      myBuildImageOptionsPanel.setVisible(false);
      myShouldRunContainerCheckbox.setVisible(false);
      myImageIdTextField.setVisible(true);
      myImageIdLabel.setVisible(true);
    }
    else {
      myBuildImageOptionsPanel.setVisible(true);
      // Only in build mode: each time the build context folder changes in the build settings, the
      // container settings receive the new folder.
      myBuildSettingsUI.setContextFolderListener(myContainerSettingsUI::setContextFolder);
      myShouldRunContainerCheckbox.setVisible(true);
      myImageIdTextField.setVisible(false);
      myImageIdLabel.setVisible(false);
    }

    // Greys the preview text, since it only shows what the settings would run and cannot be
    // edited.
    myCommandPreviewField.setForeground(UIUtil.getInactiveTextColor());
  }

  @Override
  protected void resetEditorFrom(@NotNull DockerDeploymentConfiguration configuration) {
    if (myImageNotFileSource) {
      // In image mode the single field holds all image tags in their joined form, and
      // applyEditorTo writes that text back through setAllImageTagsJoined.
      myImageIdTextField.setText(configuration.getAllImageTagsJoined());
    }
    else {
      myBuildSettingsUI.resetEditorFrom(configuration);
      // The checkbox shows the inverse of the build-only flag, so checked means the built image is
      // also run.
      myShouldRunContainerCheckbox.setSelected(!configuration.isBuildOnly());
    }
    myContainerNameTextField.setText(configuration.getContainerName());
    myContainerSettingsUI.resetEditorFrom(configuration);
  }

  @Override
  protected void applyEditorTo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException {
    // Refreshes the preview first, so each apply leaves the preview matching the values being
    // saved.
    updatePreview();
    configuration.setContainerName(myContainerNameTextField.getText());
    if (myImageNotFileSource) {
      configuration.setAllImageTagsJoined(myImageIdTextField.getText());
      // Image mode has no build step, so any build arguments left over from build mode are
      // cleared.
      configuration.setBuildArgs(null);
    }
    else {
      myBuildSettingsUI.applyEditorTo(configuration);
      // Inverse of the checkbox, matching resetEditorFrom, so an unchecked box stores build-only
      // as true.
      configuration.setBuildOnly(!myShouldRunContainerCheckbox.isSelected());
    }
    myContainerSettingsUI.applyEditorTo(configuration);
  }

  @NotNull
  private String getNotEmptyImageTag() {
    String imageTag;
    if (myImageNotFileSource) {
      imageTag = myImageIdTextField.getText();
    }
    else {
      imageTag = myBuildSettingsUI.getNotEmptyImageTag();
    }
    return StringUtil.isEmptyOrSpaces(imageTag) ? "<image_tag>" : imageTag;
  }

  /**
   * Assembles the preview lines in command order. Build lines come first in build mode, then run
   * lines follow in image mode or when the run checkbox is checked. For example, build mode with
   * the checkbox cleared shows only build lines, and image mode shows only run lines.
   */
  private void updatePreview() {
    List<String> allLines = new LinkedList<>();
    String imageTag = getNotEmptyImageTag();
    if (!myImageNotFileSource) {
      List<String> lines = myBuildSettingsUI.prepareBuildCliBuilder().buildPreviewLines();
      allLines.addAll(lines);
    }
    if (myImageNotFileSource || myShouldRunContainerCheckbox.isSelected()) {
      DockerRunCliBuilder builder = myContainerSettingsUI.prepareRunCliBuilder(imageTag);
      builder.setContainerTag(myContainerNameTextField.getText());
      // The flag tells the run builder whether build lines already come before its own lines.
      allLines.addAll(builder.buildPreviewLines(!allLines.isEmpty()));
    }
    getCommandPreviewField().setSplittedText(allLines);
  }

  /**
   * Creates the components setupUi places but does not construct: the two sub-editors' main panels
   * and the preview field. It must run before any layout step uses them.
   */
  private void createUIComponents() {
    myContainerSettingsUI = new DockerContainerSettingsUI(getProject());
    myContainerOptionsPanel = myContainerSettingsUI.getMainPanel();

    myBuildSettingsUI = new DockerBuildSettingsUI(getProject());
    myBuildImageOptionsPanel = myBuildSettingsUI.getMainPanel();

    myCommandPreviewField = new DockerCommandPreviewField();
  }

  /**
   * The cast holds because createUIComponents stores a DockerCommandPreviewField in
   * myCommandPreviewField; the field's declared type alone would not guarantee it.
   */
  private DockerCommandPreviewField getCommandPreviewField() {
    return (DockerCommandPreviewField)myCommandPreviewField;
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myMainPanel;
  }

  /**
   * Lays everything out in a 7-row, 2-column grid. Row 0 holds the image label and field, row 1
   * the build options panel, row 2 the run checkbox across both columns, row 3 the container name,
   * row 4 the container options panel and row 5 the preview. Row 6 is a spacer that takes the
   * leftover vertical space so the rows above stay at the top.
   */
  private void setupUi() {
    createUIComponents();
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel = panel1;
    JBLabel jBLabel1 = new JBLabel();
    myImageIdLabel = jBLabel1;
    loadLabelText(jBLabel1, DynamicBundle.getBundle("messages/DockerBundle", DockerDeploymentEditor.class)
      .getString("DockerDeploymentEditor.image.id.text"));
    panel1.add(jBLabel1,
               new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JTextField jTextField1 = new JTextField();
    myImageIdTextField = jTextField1;
    panel1.add(jTextField1,
               new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                   null, new Dimension(150, -1), null));
    JTextField jTextField2 = new JTextField();
    myContainerNameTextField = jTextField2;
    panel1.add(jTextField2,
               new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                                   null, new Dimension(150, -1), null));
    JLabel jLabel1 = new JBLabel();
    loadLabelText(jLabel1, DynamicBundle.getBundle("messages/DockerBundle", DockerDeploymentEditor.class)
      .getString("DockerDeploymentEditor.container.name.text"));
    panel1.add(jLabel1,
               new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                            GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    JBCheckBox jBCheckBox1 = new JBCheckBox();
    myShouldRunContainerCheckbox = jBCheckBox1;
    loadButtonText(jBCheckBox1, DynamicBundle.getBundle("messages/DockerBundle", DockerDeploymentEditor.class)
      .getString("DockerDeploymentEditor.run.built.image.text"));
    panel1.add(jBCheckBox1,
               new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    panel1.add(myContainerOptionsPanel, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                            null, null, 0, true));
    JBLabel jBLabel2 = new JBLabel();
    // Shown disabled, in the same muted style as the preview text it labels.
    jBLabel2.setEnabled(false);
    loadLabelText(jBLabel2, DynamicBundle.getBundle("messages/DockerBundle", DockerDeploymentEditor.class)
      .getString("DockerDeploymentEditor.command.preview.text"));
    panel1.add(jBLabel2, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final ExpandableTextField expandableTextField1 = myCommandPreviewField;
    // Read-only but left enabled, so its text can still be selected and copied.
    expandableTextField1.setEditable(false);
    expandableTextField1.setEnabled(true);
    panel1.add(expandableTextField1, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null,
                                                         null, null));
    final JPanel panel2 = myBuildImageOptionsPanel;
    panel1.add(panel2, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                           GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0,
                                           true));
    // Linking each label to its component lets the label's mnemonic move focus to that component.
    jBLabel1.setLabelFor(jTextField1);
    jLabel1.setLabelFor(jTextField2);
    jBLabel2.setLabelFor(expandableTextField1);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Strips the '&' markers from a bundle string and uses the first marked character as the label's
   * mnemonic. "&&" gives a literal '&', and a lone trailing '&' is dropped. For example, "Image
   * &ID" becomes "Image ID" with mnemonic 'I' at index 6, and "A&&B" becomes "A&B" with no
   * mnemonic.
   */
  private void loadLabelText(final JLabel component, final String text) {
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
          // Index in the stripped text rather than the source text, since it is taken before the
          // character is appended.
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
   * Same parsing as loadLabelText, but the mnemonic is set through the button API, so the key also
   * toggles the checkbox.
   */
  private void loadButtonText(final AbstractButton component, final String text) {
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
