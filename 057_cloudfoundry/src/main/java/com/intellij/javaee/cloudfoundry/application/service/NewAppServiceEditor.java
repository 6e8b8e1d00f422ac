/*
 * A form for defining a new service. The user types a name and picks a configuration; each
 * selection refills the tier list and the read-only description. The user then picks a tier, and
 * createNewItem checks all three and builds a CFServiceWrapperImpl. The configuration combo box
 * and myServiceConfigs share indexes, so the selected index maps back to its configuration object.
 * setupUI must run first, because it creates every component the rest of the class uses.
 */
package com.intellij.javaee.cloudfoundry.application.service;

import com.intellij.javaee.cloudfoundry.agent.service.CFServiceConfigWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceTierWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;
import com.intellij.javaee.oss.cloud.server.config.TableItemEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

public class NewAppServiceEditor implements TableItemEditor<CFServiceWrapper> {
  private JComboBox myConfigComboBox;
  private JTextField myNameTextField;
  private JTextField myDescriptionTextField;
  private JComboBox myTierComboBox;
  private JPanel  myMainPanel;
  /**
   * Captured from the domain at construction. Its order must match the combo items for
   * getSelectedConfig to return the right entry.
   */
  private final CFServiceConfigWrapper[] myServiceConfigs;

  public NewAppServiceEditor(CFServicesDomain servicesDomain) {
    setupUI();

    // getAvailableServiceConfigs is called again below to fill the combo box. Both calls must
    // yield the same configurations in the same order, or indexes stop matching.
    myServiceConfigs = servicesDomain.getAvailableServiceConfigs();

    // The listener is added before the items. The first addItem then selects that item and fires
    // SELECTED, which fills the tiers and description for the initial configuration.
    myConfigComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // DESELECTED events for the previous item are ignored, so the tiers are rebuilt once per
        // switch.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          doSelectConfig();
        }
      }
    });

    for (CFServiceConfigWrapper serviceConfig : servicesDomain.getAvailableServiceConfigs()) {
      myConfigComboBox.addItem(getConfigText(serviceConfig));
    }
  }

  @Nullable
  private CFServiceConfigWrapper getSelectedConfig() {
    // -1 means nothing is selected, as with an empty configuration list. Any other index is used
    // directly in myServiceConfigs.
    int selectedIndex = myConfigComboBox.getSelectedIndex();
    return selectedIndex == -1 ? null : myServiceConfigs[selectedIndex];
  }

  private void doSelectConfig() {
    // Tiers are cleared first so none from the previous configuration remain. With no selection,
    // the description is blanked as well.
    myTierComboBox.removeAllItems();
    CFServiceConfigWrapper serviceConfig = getSelectedConfig();
    if (serviceConfig == null) {
      myDescriptionTextField.setText("");
    }
    else {
      // The first tier added becomes selected, so a tier is preselected whenever the configuration
      // has any.
      for (CFServiceTierWrapper tier : serviceConfig.getTiers()) {
        myTierComboBox.addItem(tier.getType());
      }
      myDescriptionTextField.setText(serviceConfig.getDescription());
    }
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  private static String getConfigText(CFServiceConfigWrapper serviceConfig) {
    // For example, type "db", vendor "v" and version "1.0" give "db: v 1.0".
    return serviceConfig.getType() + ": " + serviceConfig.getVendor() + " " + serviceConfig.getVersion();
  }

  /**
   * Checks name, then configuration, then tier, and throws a ConfigurationException for the first
   * one missing. A name of only spaces passes, because StringUtil.isEmpty rejects only null or
   * zero length.
   */
  public CFServiceWrapper createNewItem() throws ConfigurationException {
    String name = myNameTextField.getText();
    if (StringUtil.isEmpty(name)) {
      throw new ConfigurationException("Name required");
    }
    CFServiceConfigWrapper serviceConfig = getSelectedConfig();
    if (serviceConfig == null) {
      throw new ConfigurationException("Configuration required");
    }
    // Null when the tier list is empty, as for a configuration with no tiers; the check below
    // rejects that case.
    String tier = (String)myTierComboBox.getSelectedItem();
    if (StringUtil.isEmpty(tier)) {
      throw new ConfigurationException("Tier required");
    }

    // The type, vendor and version come from the chosen configuration, while the name and tier
    // come from the form.
    return new CFServiceWrapperImpl(true, name, tier, serviceConfig.getType(), serviceConfig.getVendor(), serviceConfig.getVersion());
  }

  public String getTitle() {
    return "Service";
  }

  /**
   * A five-row, two-column grid. Rows 0 to 3 hold name, configuration, tier and description, with
   * their labels in column 0, and a spacer in row 4 takes the extra height. The description field
   * is read-only and is filled only by doSelectConfig. setLabelFor ties each label to its field,
   * for mnemonics and accessibility.
   */
  private void setupUI() {
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JLabel label1 = new JBLabel();
    label1.setText("Configuration:");
    panel1.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myConfigComboBox = new JComboBox();
    panel1.add(myConfigComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label2 = new JBLabel();
    label2.setText("Name:");
    panel1.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNameTextField = new JTextField();
    panel1.add(myNameTextField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    myDescriptionTextField = new JTextField();
    myDescriptionTextField.setEditable(false);
    panel1.add(myDescriptionTextField, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    myTierComboBox = new JComboBox();
    panel1.add(myTierComboBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label3 = new JBLabel();
    label3.setText("Tier:");
    panel1.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    final JLabel label4 = new JLabel();
    label4.setText("Description:");
    panel1.add(label4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 1));
    label1.setLabelFor(myConfigComboBox);
    label2.setLabelFor(myNameTextField);
    label3.setLabelFor(myTierComboBox);
    label4.setLabelFor(myDescriptionTextField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getMainPanel.
    return myMainPanel;
  }
}
