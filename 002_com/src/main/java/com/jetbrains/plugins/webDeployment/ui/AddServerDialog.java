/*
 * Builds a dialog that collects a new server's name and access type, refuses a blank name, and on
 * request turns the entries into a new server configuration with an id from WebServerConfig. The
 * combo's choices are fixed once, in the constructor, by whether only remote servers are wanted.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.GridLayout;

/** A new server's name and type; only the types that transfer files where remote servers only are asked for. */
public class AddServerDialog extends DialogWrapper {
  private final JTextField myNameField = new JTextField(20);
  private final JComboBox<AccessType> myTypeCombo = new JComboBox<>();

  public AddServerDialog(@NotNull Component parent, boolean remoteServersOnly, @Nullable Project project) {
    super(parent, true);
    // Types keep the enum's order; with remoteServersOnly set, a type stays only if
    // PublishUtils.needsTransfer is true for it, otherwise every type is offered.
    for (AccessType type : AccessType.values()) {
      if (!remoteServersOnly || PublishUtils.needsTransfer(type)) myTypeCombo.addItem(type);
    }
    setTitle(WDBundle.message("add.server.create.new.server"));
    // DialogWrapper needs init to be called from the constructor; it builds the dialog and calls
    // createCenterPanel for the form below.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(2, 2));
    panel.add(new JLabel(WDBundle.message("server.name.label")));
    panel.add(myNameField);
    panel.add(new JLabel(WDBundle.message("server.type.label")));
    panel.add(myTypeCombo);
    return panel;
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // A name of only spaces counts as empty, and the error is shown at the name field; null lets
    // OK go ahead.
    return StringUtil.isEmptyOrSpaces(myNameField.getText()) ? new ValidationInfo(WDBundle.message("server.name.empty"), myNameField) : null;
  }

  /** The new server, with its name and type. */
  public @NotNull WebServerConfig getResult() {
    // Each call builds a new config with an id taken from WebServerConfig.getNextId; the name is
    // trimmed, so "  web " is stored as "web".
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId());
    server.setName(myNameField.getText().trim());
    server.getFileTransferConfig().setAccessType((AccessType)myTypeCombo.getSelectedItem());
    return server;
  }
}
