/*
 * Edits one Docker port binding held in a DockerPortBindingImpl: container port, protocol, host IP
 * and host port. reset renders the binding into the text fields and protocol box, showing a
 * container port of 0 and a missing host port as empty text. apply parses the fields back,
 * requiring a numeric container port and accepting an empty host port as none. apply writes
 * nothing to the binding until both ports have parsed, so a rejected form leaves the binding as it
 * was. The panel is built in the constructor and returned by createComponent.
 */
package com.intellij.docker.settings;

import com.intellij.DynamicBundle;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class DockerPortBindingConfigurable implements Configurable {
  private JTextField myContainerPortTextField;
  private JPanel myMainPanel;
  /**
   * Non-editable box whose model holds exactly "tcp" and "udp".
   */
  private JComboBox myProtocolComboBox;
  private JTextField myHostIpTextField;
  private JTextField myHostPortTextField;

  /**
   * Binding that apply changes and reset reads.
   */
  private final DockerPortBindingImpl myPortBinding;

  public DockerPortBindingConfigurable(DockerPortBindingImpl portBinding) {
    myPortBinding = portBinding;
    // Runs first so that every field exists before reset or apply reads it.
    $$$setupUI$$$();
  }

  @Nls
  @Override
  public String getDisplayName() {
    return DockerBundle.message("configurable.DockerPortBindingConfigurable.display.name");
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myMainPanel;
  }

  @Override
  public boolean isModified() {
    // Reports a change unconditionally, whatever the fields hold.
    return true;
  }

  @Override
  public void apply() throws ConfigurationException {
    String containerPortString = myContainerPortTextField.getText();
    // The container port is mandatory: empty text fails before parsing is tried.
    if (StringUtil.isEmpty(containerPortString)) {
      throw new ConfigurationException(DockerBundle.message("DockerPortBindingConfigurable.error.container.port.required"));
    }
    int containerPort;
    try {
      // Example: "8080" gives 8080, while "80a" or " 80" throws and becomes the "should be number"
      // error.
      containerPort = Integer.parseInt(containerPortString);
    }
    catch (NumberFormatException e) {
      throw new ConfigurationException(DockerBundle.message("DockerPortBindingConfigurable.error.container.port.should.be.number"));
    }

    String hostPortString = myHostPortTextField.getText();
    Integer hostPort;
    // An empty host port means none and is stored as null, e.g. "" gives null and "9000" gives
    // 9000.
    if (StringUtil.isEmpty(hostPortString)) {
      hostPort = null;
    }
    else {
      try {
        hostPort = Integer.parseInt(hostPortString);
      }
      catch (NumberFormatException e) {
        throw new ConfigurationException(DockerBundle.message("DockerPortBindingConfigurable.error.host.port.should.be.number"));
      }
    }

    // All four setters run only after both ports parsed, so a failed apply never leaves the
    // binding half updated.
    myPortBinding.setContainerPort(containerPort);
    // The cast holds because the model contains only strings.
    myPortBinding.setProtocol((String)myProtocolComboBox.getSelectedItem());
    // The host IP is stored as typed, including empty text; unlike the host port, it is not turned
    // into null.
    myPortBinding.setHostIp(myHostIpTextField.getText());
    myPortBinding.setHostPort(hostPort);
  }

  @Override
  public void reset() {
    int containerPort = myPortBinding.getContainerPort();
    // A container port of 0 shows as an empty field, so applying such a binding unchanged fails
    // the required-port check.
    myContainerPortTextField.setText(containerPort == 0 ? "" : Integer.toString(containerPort));

    @NlsSafe String protocol = myPortBinding.getProtocol();
    // Because the box is not editable, a protocol other than tcp or udp leaves the current
    // selection unchanged.
    myProtocolComboBox.setSelectedItem(protocol);

    myHostIpTextField.setText(myPortBinding.getHostIp());

    Integer hostPort = myPortBinding.getHostPort();
    // A null host port shows as empty, mirroring apply's rule that empty text means null.
    myHostPortTextField.setText(hostPort == null ? "" : hostPort.toString());
  }

  @Override
  public void disposeUIResources() {
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.docker.deploy.port-bindings";
  }

  // Builds the form: container port, protocol, host IP and host port with their labels.
  private void $$$setupUI$$$() {
    JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel containerPortLabel = new JBLabel();
    $$$loadLabelText$$$(containerPortLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerPortBindingConfigurable.class)
                          .getString("configurable.DockerPortBindingConfigurable.container.port.text"));
    panel.add(containerPortLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    // A spacer in row 4, spanning both columns, sits below the four input rows.
    panel.add(new Spacer(), new GridConstraints(4, 0, 1, 2, 0, 2, 1, 6, null, null, null));
    JTextField containerPortField = new JTextField();
    myContainerPortTextField = containerPortField;
    panel.add(containerPortField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JLabel protocolLabel = new JBLabel();
    $$$loadLabelText$$$(protocolLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerPortBindingConfigurable.class)
                          .getString("configurable.DockerPortBindingConfigurable.protocol.text"));
    panel.add(protocolLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JComboBox protocolComboBox = new JComboBox<>();
    myProtocolComboBox = protocolComboBox;
    // The only protocols offered; the first one added becomes the initial selection of the model.
    DefaultComboBoxModel protocolModel = new DefaultComboBoxModel<>();
    protocolModel.addElement("tcp");
    protocolModel.addElement("udp");
    protocolComboBox.setModel(protocolModel);
    panel.add(protocolComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null));
    JLabel hostIpLabel = new JBLabel();
    $$$loadLabelText$$$(hostIpLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerPortBindingConfigurable.class)
                          .getString("configurable.DockerPortBindingConfigurable.host.ip.text"));
    panel.add(hostIpLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JLabel hostPortLabel = new JBLabel();
    $$$loadLabelText$$$(hostPortLabel,
                        DynamicBundle.getBundle("messages/DockerBundle", DockerPortBindingConfigurable.class)
                          .getString("configurable.DockerPortBindingConfigurable.host.port.text"));
    panel.add(hostPortLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JTextField hostIpField = new JTextField();
    myHostIpTextField = hostIpField;
    panel.add(hostIpField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    JTextField hostPortField = new JTextField();
    myHostPortTextField = hostPortField;
    panel.add(hostPortField, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    // Each label is linked to its input, so the label's mnemonic moves focus there.
    containerPortLabel.setLabelFor(containerPortField);
    protocolLabel.setLabelFor(protocolComboBox);
    hostIpLabel.setLabelFor(hostIpField);
    hostPortLabel.setLabelFor(hostPortField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text; the first '&' not followed by another '&' marks the mnemonic.
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // "Host &port:" yields "Host port:" with mnemonic 'p' at index 5, since the buffer already
    // holds the five characters of "Host ". A "&&" pair anywhere adds only a literal '&'.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        // A trailing '&' with nothing after it ends the loop and is not shown.
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
