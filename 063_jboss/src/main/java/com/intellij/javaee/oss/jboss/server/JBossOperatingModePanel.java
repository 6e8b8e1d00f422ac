package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.jboss.JBossBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The operating mode of a run configuration's server: standalone, or a domain with the server group the deployments go
 * to (the group's field is enabled only in domain mode).
 */
public class JBossOperatingModePanel {
  private final boolean myLocal;
  private final JPanel myRootPanel = new JPanel();
  private final JCheckBox myDomainCheckBox = new JCheckBox(JBossBundle.getText("JBossOperatingModePanel.domain"));
  private final JTextField myServerGroupField = new JTextField();

  /** {@code local}: the panel of a server started here (its domain's files are on this machine) rather than a remote one. */
  public JBossOperatingModePanel(boolean local) {
    myLocal = local;
    myRootPanel.setLayout(new BoxLayout(myRootPanel, BoxLayout.Y_AXIS));
    myRootPanel.add(myDomainCheckBox);
    myRootPanel.add(new JLabel(JBossBundle.getText("JBossOperatingModePanel.server.group")));
    myRootPanel.add(myServerGroupField);
    myDomainCheckBox.addActionListener(e -> updateEnabled());
    updateEnabled();
  }

  public boolean isLocal() {
    return myLocal;
  }

  private void updateEnabled() {
    myServerGroupField.setEnabled(myDomainCheckBox.isSelected());
  }

  public void resetEditorFrom(JBossServerModel model) {
    myDomainCheckBox.setSelected(model.isDomain());
    myServerGroupField.setText(model.getServerGroup());
    updateEnabled();
  }

  public void applyEditorTo(JBossServerModel model) {
    model.setDomain(myDomainCheckBox.isSelected());
    model.setServerGroup(myServerGroupField.getText().trim());
  }

  public void setVisible(boolean visible) {
    myRootPanel.setVisible(visible);
  }

  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }
}
