/*
 * Edits a remote full profile server model in a vertical Swing panel of labelled fields.
 * resetEditorFrom copies the model's cell, node, server, SOAP port, security flag and client trust
 * and key stores into the fields. applyEditorTo copies them back, parsing the port first. The
 * security checkbox enables the four store fields only while it is ticked, both on a click and
 * after each reset.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.applicationServer.WebSphereIntegration;
import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The settings of a remote full profile server: its cell, node and server names and SOAP port, and, where the server is
 * secured, the client's trust and key stores with their passwords. The store fields are enabled only while security is on.
 */
public class WebSphereRemoteRunConfigurationEditor extends JavaeeRunSettingsEditor<WebSphereRemoteModel> {
  private final Project myProject;
  private final JTextField myCellName = new JTextField();
  private final JTextField myNodeName = new JTextField();
  private final JTextField myServerName = new JTextField();
  private final JTextField mySoapPort = new JTextField();
  private final JCheckBox mySecured = new JCheckBox("Security enabled");
  private final JTextField myTrustFilePath = new JTextField();
  private final JPasswordField myTrustPassword = new JPasswordField();
  private final JTextField myKeyFilePath = new JTextField();
  private final JPasswordField myKeyPassword = new JPasswordField();
  private JPanel myPanel;

  public WebSphereRemoteRunConfigurationEditor(Project project) {
    super(WebSphereIntegration.getInstance());
    myProject = project;
    // The listener is added once, here, so every click re-evaluates the store fields.
    mySecured.addActionListener(e -> updateSecurityFields());
  }

  @Override
  protected JComponent getEditor() {
    // The panel is built on the first call and reused afterwards, so its rows are added only once.
    if (myPanel == null) {
      myPanel = new JPanel();
      myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
      addRow("Cell:", myCellName);
      addRow("Node:", myNodeName);
      addRow("Server:", myServerName);
      addRow("SOAP port:", mySoapPort);
      myPanel.add(mySecured);
      addRow("Client trust file:", myTrustFilePath);
      addRow("Client trust password:", myTrustPassword);
      addRow("Client key file:", myKeyFilePath);
      addRow("Client key password:", myKeyPassword);
    }
    return myPanel;
  }

  /**
   * The label and the field are added as two separate children of the vertical box, so each label
   * sits above its field.
   */
  private void addRow(String label, JComponent field) {
    myPanel.add(new JLabel(label));
    myPanel.add(field);
  }

  private void updateSecurityFields() {
    boolean secured = mySecured.isSelected();
    for (JComponent field : new JComponent[]{myTrustFilePath, myTrustPassword, myKeyFilePath, myKeyPassword}) {
      field.setEnabled(secured);
    }
  }

  @Override
  protected void resetEditorFrom(WebSphereRemoteModel model) {
    myCellName.setText(model.CELL_NAME);
    myNodeName.setText(model.NODE_NAME);
    myServerName.setText(model.SERVER_NAME);
    mySoapPort.setText(String.valueOf(model.SOAP_PORT));
    mySecured.setSelected(model.SECURED);
    myTrustFilePath.setText(model.CLIENT_TRUST_FILE_PATH);
    myTrustPassword.setText(model.CLIENT_TRUST_PASSWORD);
    myKeyFilePath.setText(model.CLIENT_KEY_FILE_PATH);
    myKeyPassword.setText(model.CLIENT_KEY_PASSWORD);
    // setSelected above fires no action listeners, so the store fields are enabled or disabled
    // here to match the loaded SECURED flag.
    updateSecurityFields();
  }

  @Override
  protected void applyEditorTo(WebSphereRemoteModel model) throws ConfigurationException {
    int soapPort;
    try {
      // The port is parsed before any model field is written, so a bad value leaves the model
      // unchanged. Surrounding whitespace is trimmed, so " 8880 " gives 8880, while "88a0" raises
      // the ConfigurationException with the untrimmed text.
      soapPort = Integer.parseInt(mySoapPort.getText().trim());
    }
    catch (NumberFormatException e) {
      throw new ConfigurationException("SOAP port is not a number: " + mySoapPort.getText());
    }
    model.CELL_NAME = myCellName.getText().trim();
    model.NODE_NAME = myNodeName.getText().trim();
    model.SERVER_NAME = myServerName.getText().trim();
    model.SOAP_PORT = soapPort;
    model.SECURED = mySecured.isSelected();
    model.CLIENT_TRUST_FILE_PATH = myTrustFilePath.getText().trim();
    // Passwords come from getPassword and are not trimmed, unlike the names and paths, so leading
    // or trailing spaces stay part of them.
    model.CLIENT_TRUST_PASSWORD = new String(myTrustPassword.getPassword());
    model.CLIENT_KEY_FILE_PATH = myKeyFilePath.getText().trim();
    model.CLIENT_KEY_PASSWORD = new String(myKeyPassword.getPassword());
  }
}
