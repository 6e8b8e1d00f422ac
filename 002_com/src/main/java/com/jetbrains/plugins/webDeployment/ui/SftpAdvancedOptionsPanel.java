/*
 * Edits the SFTP key exchange and compression settings held by the manager, in two text fields.
 * resetFrom fills the fields from the stored options, showing null as empty text. isModified and
 * applyTo each build a clone of the manager's current options with the two trimmed field values
 * put in, so every other option is carried over as stored; isModified compares that clone with the
 * stored options using equals.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The SFTP options shared by the servers: key exchange algorithms and compression. */
public class SftpAdvancedOptionsPanel {
  private final JPanel myMainPanel = new JPanel();
  private final JTextField myKeyExchangeField = new JTextField();
  private final JTextField myCompressionField = new JTextField();

  public SftpAdvancedOptionsPanel() {
    myMainPanel.setLayout(new BoxLayout(myMainPanel, BoxLayout.Y_AXIS));
    myMainPanel.add(new JLabel(WDBundle.message("sftp.advanced.options.key.exchange")));
    myMainPanel.add(myKeyExchangeField);
    myMainPanel.add(new JLabel(WDBundle.message("sftp.advanced.options.compression")));
    myMainPanel.add(myCompressionField);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  /**
   * Cloning leaves the stored options untouched until applyTo hands the copy back; because of the
   * trim, " x " and "x" give the same value, and a blank field sets an empty string.
   */
  private @NotNull SftpAdvancedOptions getOptions(@NotNull SftpAdvancedOptions base) {
    SftpAdvancedOptions options = base.clone();
    options.setKeyExchangeAlgorithms(myKeyExchangeField.getText().trim());
    options.setCompression(myCompressionField.getText().trim());
    return options;
  }

  public boolean isModified(@NotNull GroupedServersConfigManager manager) {
    SftpAdvancedOptions options = manager.getSftpAdvancedOptions();
    return !getOptions(options).equals(options);
  }

  public void applyTo(@NotNull GroupedServersConfigManager manager) {
    // The base is read again at apply time, so options changed elsewhere meanwhile are kept.
    manager.setSftpAdvancedOptions(getOptions(manager.getSftpAdvancedOptions()));
  }

  public void resetFrom(@NotNull GroupedServersConfigManager manager) {
    SftpAdvancedOptions options = manager.getSftpAdvancedOptions();
    myKeyExchangeField.setText(StringUtil.notNullize(options.getKeyExchangeAlgorithms()));
    myCompressionField.setText(StringUtil.notNullize(options.getCompression()));
  }
}
