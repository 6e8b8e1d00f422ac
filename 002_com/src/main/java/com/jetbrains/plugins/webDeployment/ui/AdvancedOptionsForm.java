/*
 * Holds Swing controls for a server's advanced options in one vertical column. reset copies a
 * SettingsDeployable's options into the controls, getOptions reads them back onto a clone of the
 * item's options, isModified compares that result with the item, and apply stores it together with
 * the FTPS explicit flag, which lives on the item itself rather than in its options.
 * updateOnAccessTypeChange only shows or hides controls; hidden controls are still read and
 * written. getErrorMessage reports number fields that getOptions would otherwise quietly treat as
 * empty.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.ui.config.SettingsDeployable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.Objects;

/**
 * The server's advanced options (connections, encoding, keep-alive; FTP's passive mode, hidden files, timestamps; FTPS's
 * explicit mode and data channel protection; SFTP's message muting), shown by the server's type.
 */
public class AdvancedOptionsForm {
  private final JPanel myContentPane = new JPanel();
  private final JCheckBox myPassiveModeCheckBox = new JCheckBox(WDBundle.message("advanced.options.passive.mode"));
  private final JCheckBox myShowHiddenFilesCheckBox = new JCheckBox(WDBundle.message("advanced.options.show.hidden.files"));
  private final JCheckBox myCompatibilityModeCheckBox = new JCheckBox(WDBundle.message("advanced.options.compatibility.mode"));
  private final JCheckBox myForceListCheckBox = new JCheckBox(WDBundle.message("advanced.options.force.list"));
  private final JCheckBox myFtpsExplicitCheckBox = new JCheckBox(WDBundle.message("advanced.options.ftps.explicit"));
  private final JCheckBox myDisableTls13CheckBox = new JCheckBox(WDBundle.message("advanced.options.disable.tls13"));
  private final JCheckBox myMuteSftpCheckBox = new JCheckBox(WDBundle.message("advanced.options.mute.sftp.messages"));
  private final JComboBox<AdvancedOptionsConfig.AccurateTimestamps> myTimestampsCombo =
    new JComboBox<>(AdvancedOptionsConfig.AccurateTimestamps.values());
  private final JComboBox<AdvancedOptionsConfig.DataChannelProtectionLevel> myProtectionCombo =
    new JComboBox<>(AdvancedOptionsConfig.DataChannelProtectionLevel.values());
  private final JTextField myEncodingField = new JTextField();
  private final JTextField myMaxConnectionsField = new JTextField();
  private final JTextField myKeepAliveField = new JTextField();

  public AdvancedOptionsForm() {
    // Components are stacked top to bottom in the order added below, each label just above its
    // control.
    myContentPane.setLayout(new BoxLayout(myContentPane, BoxLayout.Y_AXIS));
    myContentPane.add(myPassiveModeCheckBox);
    myContentPane.add(myShowHiddenFilesCheckBox);
    myContentPane.add(myCompatibilityModeCheckBox);
    myContentPane.add(myForceListCheckBox);
    myContentPane.add(myFtpsExplicitCheckBox);
    myContentPane.add(myDisableTls13CheckBox);
    myContentPane.add(myMuteSftpCheckBox);
    myContentPane.add(new JLabel(WDBundle.message("advanced.options.accurate.timestamps")));
    myContentPane.add(myTimestampsCombo);
    myContentPane.add(new JLabel(WDBundle.message("advanced.options.data.channel.protection")));
    myContentPane.add(myProtectionCombo);
    myContentPane.add(new JLabel(WDBundle.message("advanced.options.control.encoding")));
    myContentPane.add(myEncodingField);
    myContentPane.add(new JLabel(WDBundle.message("advanced.options.max.connections")));
    myContentPane.add(myMaxConnectionsField);
    myContentPane.add(new JLabel(WDBundle.message("advanced.options.keep.alive")));
    myContentPane.add(myKeepAliveField);
  }

  public JPanel getContentPane() {
    return myContentPane;
  }

  /** Shows the options of the type: the FTP ones for FTP and FTPS, the FTPS ones for FTPS, the SFTP one for SFTP. */
  public void updateOnAccessTypeChange(@NotNull AccessType accessType) {
    // Any type other than FTP, FTPS and SFTP hides every checkbox and combo; the three text fields
    // are never hidden.
    boolean ftp = accessType == AccessType.FTP || accessType == AccessType.FTPS;
    boolean ftps = accessType == AccessType.FTPS;
    myPassiveModeCheckBox.setVisible(ftp);
    myShowHiddenFilesCheckBox.setVisible(ftp);
    myCompatibilityModeCheckBox.setVisible(ftp);
    myForceListCheckBox.setVisible(ftp);
    myTimestampsCombo.setVisible(ftp);
    myFtpsExplicitCheckBox.setVisible(ftps);
    myDisableTls13CheckBox.setVisible(ftps);
    myProtectionCombo.setVisible(ftps);
    myMuteSftpCheckBox.setVisible(accessType == AccessType.SFTP);
  }

  public void reset(@NotNull SettingsDeployable item) {
    AdvancedOptionsConfig options = item.getAdvancedOptions();
    myPassiveModeCheckBox.setSelected(options.isPassiveMode());
    myShowHiddenFilesCheckBox.setSelected(options.isShowHiddenFiles());
    myCompatibilityModeCheckBox.setSelected(options.isCompatibilityMode());
    myForceListCheckBox.setSelected(options.isForceListCommand());
    myDisableTls13CheckBox.setSelected(options.isFtpsDisabledTls13());
    myMuteSftpCheckBox.setSelected(options.isMuteSftpMessages());
    // The explicit-mode flag comes from the item itself, not from its advanced options.
    myFtpsExplicitCheckBox.setSelected(item.isFtpsExplicit());
    myTimestampsCombo.setSelectedItem(options.getAccurateTimestamps());
    myProtectionCombo.setSelectedItem(options.getDataChannelProtectionLevel());
    myEncodingField.setText(StringUtil.notNullize(options.getControlEncoding()));
    // Integer.MAX_VALUE is shown as an empty field, the same value getOptions stores for an empty
    // entry.
    myMaxConnectionsField.setText(options.getMaxConnections() == Integer.MAX_VALUE ? "" : String.valueOf(options.getMaxConnections()));
    // The timeout is kept in milliseconds and shown in whole seconds, truncated: 90500 shows as
    // 90; zero or less shows as empty.
    myKeepAliveField.setText(options.getKeepAliveTimeout() <= 0 ? "" : String.valueOf(options.getKeepAliveTimeout() / 1000));
  }

  /** The item's options with the form's values (a copy, so that the item's own stay as they are until applied). */
  private @NotNull AdvancedOptionsConfig getOptions(@NotNull SettingsDeployable item) {
    // Starting from the item's options keeps any setting the form has no control for.
    AdvancedOptionsConfig options = item.getAdvancedOptions().clone();
    options.setPassiveMode(myPassiveModeCheckBox.isSelected());
    options.setShowHiddenFiles(myShowHiddenFilesCheckBox.isSelected());
    options.setCompatibilityMode(myCompatibilityModeCheckBox.isSelected());
    options.setForceListCommand(myForceListCheckBox.isSelected());
    options.setFtpsDisabledTls13(myDisableTls13CheckBox.isSelected());
    options.setMuteSftpMessages(myMuteSftpCheckBox.isSelected());
    options.setAccurateTimestamps((AdvancedOptionsConfig.AccurateTimestamps)myTimestampsCombo.getSelectedItem());
    options.setDataChannelProtectionLevel((AdvancedOptionsConfig.DataChannelProtectionLevel)myProtectionCombo.getSelectedItem());
    options.setControlEncoding(myEncodingField.getText().trim());
    Integer maxConnections = parse(myMaxConnectionsField);
    // An empty, invalid or zero entry becomes Integer.MAX_VALUE, which reset shows as empty again;
    // "5" stays 5. So an untouched empty field reads back unchanged.
    options.setMaxConnections(maxConnections == null || maxConnections <= 0 ? Integer.MAX_VALUE : maxConnections);
    Integer keepAlive = parse(myKeepAliveField);
    // Seconds go back to milliseconds, "90" giving 90000; an empty or invalid entry gives 0, which
    // reset shows as empty.
    options.setKeepAliveTimeout(keepAlive == null ? 0 : keepAlive * 1000);
    return options;
  }

  public boolean isModified(@NotNull SettingsDeployable item) {
    // The form counts as changed when the rebuilt options differ from the item's by equals, or
    // when the explicit-mode box differs from the item's flag.
    return !Objects.equals(getOptions(item), item.getAdvancedOptions()) || myFtpsExplicitCheckBox.isSelected() != item.isFtpsExplicit();
  }

  public void apply(@NotNull SettingsDeployable item) {
    // The explicit flag is set on the item separately because getOptions does not carry it.
    item.setAdvancedOptions(getOptions(item));
    item.setFtpsExplicit(myFtpsExplicitCheckBox.isSelected());
  }

  /** The number fields must hold whole numbers (or nothing). */
  public @Nullable @Nls String getErrorMessage() {
    // Max connections is checked first, so when both fields are bad only its message is returned.
    if (!isNumberOrEmpty(myMaxConnectionsField)) return WDBundle.message("advanced.options.max.connections.invalid");
    if (!isNumberOrEmpty(myKeepAliveField)) return WDBundle.message("advanced.options.keep.alive.invalid");
    return null;
  }

  private static boolean isNumberOrEmpty(JTextField field) {
    // Whitespace-only text counts as empty; any other text must parse as a non-negative int.
    return field.getText().trim().isEmpty() || parse(field) != null;
  }

  private static @Nullable Integer parse(JTextField field) {
    try {
      int value = Integer.parseInt(field.getText().trim());
      // Negative numbers are rejected like non-numbers, so "-1" fails validation; text beyond int
      // range throws NumberFormatException and gives null as well.
      return value < 0 ? null : value;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
