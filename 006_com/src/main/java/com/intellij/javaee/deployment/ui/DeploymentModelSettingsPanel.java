/*
 * A settings editor for a DeploymentModel that shows a deployment-method combo box above an
 * optional properties editor supplied by the provider. The public constructor asks the
 * DeploymentProvider for an extra editor for the model's deployment source. It passes that editor
 * to the private constructor, which builds the Swing layout, places the child editor in the
 * properties panel and stores it with the inner DeploymentMethodEditor as this composite's
 * editors. The object is its own builder, so getEditors and createCompoundEditor hand those
 * editors and the root panel to the composite base. updateDeploymentMethods refills the combo box
 * with the methods that apply to a configuration.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.CompositeSettingsEditor;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentModelSettingsPanel extends CompositeSettingsEditor<DeploymentModel> implements CompositeSettingsBuilder<DeploymentModel> {
  private JPanel myMainPanel;
  private JComboBox<DeploymentMethod> myDeploymentMethodComboBox;
  private JPanel myDeploymentPropertiesPanel;
  private JLabel myDeploymentMethodLabel;
  /**
   * Fixed at construction: the method editor comes first, then the child editor when the provider
   * gave one.
   */
  private final Collection<SettingsEditor<DeploymentModel>> myEditors;

  public DeploymentModelSettingsPanel(@NotNull final DeploymentModel model,
                                      @NotNull final CommonStrategy configuration,
                                      @NotNull final DeploymentProvider deploymentProvider) {
    // The provider may return null, and then only the method selector is edited.
    this(model, configuration, deploymentProvider.createAdditionalDeploymentSettingsEditor(configuration, model.getDeploymentSource()));
  }

  private DeploymentModelSettingsPanel(@NotNull final DeploymentModel model,
                                       @NotNull final CommonStrategy configuration,
                                       @Nullable final SettingsEditor<DeploymentModel> childEditor) {
    // With no child editor there is no factory, so the base gets null.
    super(childEditor != null ? childEditor.getFactory() : null);
    // Must run first, because it creates the combo box and panels that the lines below and the
    // inner editor use.
    setupUI();
    myDeploymentMethodComboBox.setRenderer(new DeploymentMethodListCellRenderer());

    // The inner editor uses this panel's combo box and builds no control of its own.
    final DeploymentMethodEditor deploymentMethodEditor = new DeploymentMethodEditor();
    // creates the editor component up front
    deploymentMethodEditor.getComponent();

    if (childEditor != null) {
      // The child component fills the centre of the properties panel, which setupUI put in the
      // middle grid row that can grow.
      myDeploymentPropertiesPanel.add(childEditor.getComponent(), BorderLayout.CENTER);
      myEditors = Arrays.asList(deploymentMethodEditor, childEditor);
    } else {
      myEditors = Collections.singletonList(deploymentMethodEditor);
    }

    updateDeploymentMethods(configuration, model);
  }

  @Override
  public CompositeSettingsBuilder<DeploymentModel> getBuilder() {
    return this;
  }

  @Override
  public Collection<SettingsEditor<DeploymentModel>> getEditors() {
    return myEditors;
  }

  @Override
  public JComponent createCompoundEditor() {
    return myMainPanel;
  }

  public void updateDeploymentMethods(final CommonStrategy configuration, final DeploymentModel deploymentModel) {
    // Kept so that a refill holds on to the user's choice when that method still applies.
    Object oldSelectedItem = myDeploymentMethodComboBox.getSelectedItem();
    myDeploymentMethodComboBox.removeAllItems();
    int availableMethodCount = 0;
    boolean selectOldMethod = false;
    for (final DeploymentMethod method : deploymentModel.getAvailableMethods()) {
      // Methods that don't apply to the configuration are neither counted nor shown.
      if (!method.isApplicable(configuration)) continue;
      availableMethodCount++;
      myDeploymentMethodComboBox.addItem(method);
      if (method.equals(oldSelectedItem)) selectOldMethod = true;
    }
    // With zero or one applicable method, the selector and its label are hidden; with two, both
    // are shown.
    myDeploymentMethodComboBox.setVisible(availableMethodCount > 1);
    myDeploymentMethodLabel.setVisible(availableMethodCount > 1);
    // If the old choice was filtered out, the combo keeps the selection Swing gave it during the
    // refill: the first item added, or none when nothing applies.
    if (selectOldMethod) myDeploymentMethodComboBox.setSelectedItem(oldSelectedItem);
  }

  /**
   * Builds a three-row grid. Row 0 holds the label and combo side by side at fixed size, row 1
   * holds the properties panel, which can shrink and grow, and row 2 holds a vertical spacer.
   */
  private void setupUI() {
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    mainPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    final JPanel panel1 = new JPanel();
    myDeploymentPropertiesPanel = panel1;
    panel1.setLayout(new BorderLayout(0, 0));
    mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label1 = new JLabel();
    myDeploymentMethodLabel = label1;
    // The text comes from the J2EEBundle resource bundle and may contain an ampersand mnemonic
    // marker, which loadLabelText removes.
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.deployment.settings.deployment.method"));
    panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JComboBox comboBox1 = new JComboBox<DeploymentMethod>();
    myDeploymentMethodComboBox = comboBox1;
    panel2.add(comboBox1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Ties the label to the combo box, so the label's mnemonic moves focus there.
    label1.setLabelFor(comboBox1);
  }

  /**
   * Returns the same root panel as createCompoundEditor.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Copies the text without its ampersand markers. The character after the first single ampersand
   * becomes the mnemonic, and its index in the stripped text is recorded. A doubled ampersand
   * gives one literal ampersand, a trailing lone ampersand is dropped, and later single markers
   * are stripped and ignored. For example, "De&ploy" shows "Deploy" with mnemonic 'p' at index 2.
   */
  private void loadLabelText(final JLabel component, String text) {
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
    // Without a marker, this method sets no mnemonic on the label.
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Shows each DeploymentMethod by its own name and icon; any other value keeps the default
   * rendering.
   */
  private static class DeploymentMethodListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(final JList list,
                                                  final Object value,
                                                  final int index,
                                                  final boolean isSelected,
                                                  final boolean cellHasFocus) {
      // Called first, so colours, font and selection look come from the default renderer before
      // the text and icon are replaced.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof DeploymentMethod) {
        final DeploymentMethod deploymentMethod = (DeploymentMethod)value;
        setText(deploymentMethod.getName());
        setIcon(deploymentMethod.getIcon());
      }
      return this;
    }
  }

  /**
   * Binds the shared combo box to the model's deployment method.
   */
  private class DeploymentMethodEditor extends SettingsEditor<DeploymentModel> {
    @Override
    protected void resetEditorFrom(@NotNull final DeploymentModel model) {
      // A method that updateDeploymentMethods filtered out is not among the items, so this
      // non-editable JComboBox keeps its previous selection.
      myDeploymentMethodComboBox.setSelectedItem(model.getDeploymentMethod());
    }

    @Override
    protected void applyEditorTo(@NotNull final DeploymentModel model) {
      // Writes the current selection, which is null when the combo box is empty because no method
      // applied.
      model.setDeploymentMethod((DeploymentMethod)myDeploymentMethodComboBox.getSelectedItem());
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
      // Returns the combo box that setupUI already placed in the main panel.
      return myDeploymentMethodComboBox;
    }

    public DeploymentMethodEditor() {
    }
  }
}
