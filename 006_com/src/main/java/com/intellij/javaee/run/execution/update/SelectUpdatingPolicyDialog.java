package com.intellij.javaee.run.execution.update;

import com.intellij.CommonBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectUpdatingPolicyDialog extends DialogWrapper {
  private static final Logger LOG = Logger.getInstance("#" + SelectUpdatingPolicyDialog.class.getName());

  private JPanel myMainPanel;
  private JPanel myPoliciesPanel;
  private JCheckBox myDoNotAskAgainCheckBox;
  private JLabel myDescriptionLabel;
  private UpdatingPolicy mySelectedPolicy;

  public SelectUpdatingPolicyDialog(final Project project,
                                    final String runConfigurationName,
                                    @Nullable String description,
                                    boolean showDoNotAskAgainCheckBox,
                                    Collection<? extends UpdatingPolicy> policies,
                                    @Nullable UpdatingPolicy toSelect) {
    super(project);

    $$$setupUI$$$();

    setTitle("Update '" + runConfigurationName + "'");

    init();

    myDoNotAskAgainCheckBox.setVisible(showDoNotAskAgainCheckBox);
    myDoNotAskAgainCheckBox.setSelected(false);

    mySelectedPolicy = toSelect;
    if (mySelectedPolicy == null || !policies.contains(mySelectedPolicy)) {
      mySelectedPolicy = ContainerUtil.getFirstItem(policies, null);
    }

    if (policies.size() > 1) {
      JPanel panel = new JPanel(new VerticalFlowLayout());
      final ButtonGroup group = new ButtonGroup();
      final List<JRadioButton> buttons = new ArrayList<>();
      for (final UpdatingPolicy policy : policies) {
        JRadioButton button = new JRadioButton(policy.getDescription(), policy.equals(mySelectedPolicy));
        button.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            mySelectedPolicy = policy;

          }
        });
        panel.add(button);
        group.add(button);
        buttons.add(button);
      }
      AnAction action = new AnAction() {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          InputEvent event = e.getInputEvent();
          if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent)event).getKeyCode();
            changeSelection(group, buttons, keyCode == KeyEvent.VK_DOWN ? 1 : -1);
          }
        }
      };

      KeyboardShortcut upShortcut = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null);
      KeyboardShortcut downShortcut = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null);
      action.registerCustomShortcutSet(new CustomShortcutSet(upShortcut, downShortcut), getRootPane());

      myPoliciesPanel.add(panel, BorderLayout.CENTER);
    }
    else {
      LOG.assertTrue(policies.size() == 1);
      LOG.assertTrue(mySelectedPolicy != null);
      description = (description != null ? description + " " : "") + "Do you want to " + StringUtil.decapitalize(mySelectedPolicy.getDescription()) + "?";
      myPoliciesPanel.setVisible(false);
      setOKButtonText(CommonBundle.getYesButtonText());
      setCancelButtonText(CommonBundle.getNoButtonText());
    }
    myDescriptionLabel.setVisible(description != null);
    if (description != null) {
      myDescriptionLabel.setText(description);
    }
  }

  private static void changeSelection(final ButtonGroup group, final List<JRadioButton> buttons, final int increment) {
    final ButtonModel selected = group.getSelection();
    int n = buttons.size();
    for (int i = 0; i < n; i++) {
      JRadioButton button = buttons.get(i);
      if (button.getModel().equals(selected)) {
        buttons.get((i + increment + n) % n).doClick(0);
        break;
      }
    }
  }
  
  @Override
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  public UpdatingPolicy getSelectedPolicy() {
    return mySelectedPolicy;
  }
  
  public boolean isShowDialogAgain() {
    return !myDoNotAskAgainCheckBox.isSelected();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPoliciesPanel = new JPanel();
    myPoliciesPanel.setLayout(new BorderLayout(0, 0));
    myMainPanel.add(myPoliciesPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myDoNotAskAgainCheckBox = new JCheckBox();
    myDoNotAskAgainCheckBox.setText("Don't ask again");
    myDoNotAskAgainCheckBox.setMnemonic('D');
    myDoNotAskAgainCheckBox.setDisplayedMnemonicIndex(0);
    myMainPanel.add(myDoNotAskAgainCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myDescriptionLabel = new JLabel();
    myDescriptionLabel.setText("Label");
    myMainPanel.add(myDescriptionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
