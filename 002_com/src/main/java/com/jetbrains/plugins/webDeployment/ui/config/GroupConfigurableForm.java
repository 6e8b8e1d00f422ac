/*
 * Editor for one group of deployment servers. The constructor builds the layout with setupUI,
 * loads the group's name into a text field and wires a link that pops up add-server actions for
 * this group. isModified compares the name field and the project-level checkbox with the
 * SettingsGroupedDeployable, and apply writes both back. On a rename, apply also moves the stored
 * default server-or-group name to the new name. reset and reloadName copy the model back into the
 * fields, and edits reach the owner only through the setModified callback.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.DynamicBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.JBPopupMenu;
import com.intellij.openapi.ui.NamedConfigurable;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GroupConfigurableForm extends NamedConfigurable<SettingsGroupedDeployable> {
  private final SettingsGroupedDeployable myGroupedDeployable;
  private final UserDataHolder myDataHolder;
  private JPanel myMainPanel;
  private JBTextField myNameTextField;
  private JBCheckBox myVisibilityCheckBox;
  private JLabel myContextHelpLabel;
  private ActionLink myAddServerLabel;

  GroupConfigurableForm(final SettingsGroupedDeployable groupedDeployable, final DeploymentServersEditor deploymentServersEditor,
                        final @NotNull Runnable setModified, UserDataHolder dataHolder, @Nullable final Project project) {
    super(false, null);
    myGroupedDeployable = groupedDeployable;
    myDataHolder = dataHolder;
    // Must run before any field is used below, since it creates myMainPanel, the name field, the
    // checkbox and the link.
    setupUI();
    myMainPanel.setBorder(DeploymentConfigurableForm.createConfigurableBorder());
    myAddServerLabel.setDropDownLinkIcon();
    // The action group is rebuilt on every click, with one add-server action per access type (FTP,
    // FTPS, SFTP, mount, local), each bound to this group. The popup then opens below the link.
    myAddServerLabel.addActionListener(e -> {
      final DefaultActionGroup group = new DefaultActionGroup();
      group.add(deploymentServersEditor.createAddServerAction(AccessType.FTP, myGroupedDeployable));
      group.add(deploymentServersEditor.createAddServerAction(AccessType.FTPS, myGroupedDeployable));
      group.add(deploymentServersEditor.createAddServerAction(AccessType.SFTP, myGroupedDeployable));
      group.add(deploymentServersEditor.createAddServerAction(AccessType.MOUNT, myGroupedDeployable));
      group.add(deploymentServersEditor.createAddServerAction(AccessType.LOCAL, myGroupedDeployable));
      final ActionPopupMenu popupMenu = ActionManager.getInstance().createActionPopupMenu("DeploymentSettings.Group.AddLink", group);
      JBPopupMenu.showBelow(myAddServerLabel, popupMenu.getComponent());
    });
    // The text is set before the listener is attached, so filling the field during construction
    // does not call setModified.
    myNameTextField.setText(groupedDeployable.getName());
    myNameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        setModified.run();
      }
    });
    // The checkbox is hidden when there is no project or the project is the default one, but
    // isModified, apply and reset still read and write it.
    myVisibilityCheckBox.setVisible(project != null && !project.isDefault());
  }

  @Override
  public JComponent createOptionsPanel() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    // StringUtil.equals treats two nulls as equal and null as different from any string, so a
    // group with a null name differs from the field's text.
    if (!StringUtil.equals(myNameTextField.getText(), myGroupedDeployable.getName())) {
      return true;
    }
    if (myVisibilityCheckBox.isSelected() != myGroupedDeployable.isProjectLevel()) {
      return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    // The old name must be read before setName below. If it matches the default name kept in the
    // shared data holder, the default follows the rename; for example, renaming default group A to
    // B stores B as the default.
    String name = myGroupedDeployable.getName();
    String newName = myNameTextField.getText();
    if (name != null && name.equals(DeploymentServersEditor.getDefaultServerOrGroupName(myDataHolder))) {
      DeploymentServersEditor.setDefaultServerOrGroupName(myDataHolder, newName);
    }
    myGroupedDeployable.setName(newName);
    myGroupedDeployable.setIsProjectLevel(myVisibilityCheckBox.isSelected());
  }

  @Override
  public void reset() {
    // Setting the text fires the document listener, so setModified runs here as well.
    myNameTextField.setText(myGroupedDeployable.getName());
    myVisibilityCheckBox.setSelected(myGroupedDeployable.isProjectLevel());
  }

  @Override
  public void disposeUIResources() {
  }

  private void createUIComponents() {
    myContextHelpLabel = ComponentPanelBuilder.createCommentComponent(WDBundle.message("group.configurable.empty.description"), false);
  }

  /**
   * Refreshes only the name field from the model and leaves the checkbox as it is; like reset, it
   * triggers setModified through the document listener.
   */
  public void reloadName() {
    myNameTextField.setText(myGroupedDeployable.getName());
  }

  @Override
  public SettingsGroupedDeployable getEditableObject() {
    return myGroupedDeployable;
  }

  /**
   * Banner and display name come from the live field, so an edited but unapplied name shows at
   * once.
   */
  @Override
  public String getBannerSlogan() {
    return myNameTextField.getText();
  }

  @Override
  public String getDisplayName() {
    return myNameTextField.getText();
  }

  @Override
  public void setDisplayName(String name) {

  }

  @Override
  public Icon getIcon(boolean expanded) {
    return AllIcons.Webreferences.Server;
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  // Builds the form layout
  private void setupUI() {
    createUIComponents();
    // Four-by-four grid. Row 0 holds the name label, name field, project-level checkbox and a
    // trailing spacer; row 1 has the help text across all columns, row 2 the add-server link and
    // row 3 a spacer.
    JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(myContextHelpLabel, new GridConstraints(1, 0, 1, 4, 0, 1, 7, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 3, 0, 2, 1, 6, null, null, null));
    JBTextField field = new JBTextField();
    myNameTextField = field;
    panel.add(field, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 3, new Dimension(200, -1), null, null));
    JLabel label = new JBLabel();
    // The label text and mnemonic come from the bundle through loadLabelText, and setLabelFor at
    // the end ties the label to the name field.
    loadLabelText(label, DynamicBundle.getBundle("messages/WDBundle", GroupConfigurableForm.class).getString("group.configurable.name"));
    panel.add(label, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    JBCheckBox box = new JBCheckBox();
    myVisibilityCheckBox = box;
    loadButtonText(box, DynamicBundle.getBundle("messages/WDBundle", GroupConfigurableForm.class)
      .getString("group.configurable.for.current.project"));
    panel.add(box, new GridConstraints(0, 2, 1, 1, 0, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
    ActionLink link = new ActionLink();
    myAddServerLabel = link;
    loadButtonText(link, DynamicBundle.getBundle("messages/WDBundle", GroupConfigurableForm.class)
      .getString("group.configurable.add.new.server"));
    panel.add(link, new GridConstraints(2, 0, 1, 3, 8, 0, 3, 3, null, null, null));
    label.setLabelFor(field);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void loadLabelText(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Example: "&Name" gives text "Name" with mnemonic 'N' at index 0; "A&&B" gives "A&B" with no
    // mnemonic; a lone trailing '&' is dropped.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        // Skips the '&' itself. The character after it is appended by the shared append below,
        // which is why "&&" yields one literal '&'.
        index++;
        if (index == text.length()) {
          break;
        }
        if (!hasMnemonic && text.charAt(index) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(index);
          // The index is taken in the output buffer, not the input, because each removed '&'
          // shifts later positions left by one.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (hasMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void loadButtonText(AbstractButton button, String text) {
    // Same parsing as loadLabelText, but the mnemonic goes to the button through setMnemonic; for
    // example, "&Add" shows "Add" with 'A' underlined at index 0.
    StringBuffer buffer = new StringBuffer();
    boolean hasMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!hasMnemonic && text.charAt(index) != '&') {
          hasMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    button.setText(buffer.toString());
    if (hasMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
