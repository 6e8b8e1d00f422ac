/*
 * Builds a vertical page that stacks the SSH tunnel panel, the SSL check box, the three file
 * fields, the mode box, the passphrase field and the test-connection row, and moves values between
 * it and a LocalDataSource. reset fills the fields from the data source's SSL configuration, with
 * defaults where it has none, and reads the passphrase only when asked to. saveData writes a new
 * SSL configuration back and, when copying credentials, puts the passphrase into the dialog's
 * secret service. The passphrase last loaded or applied is remembered so an edit can be told
 * apart, and onApply moves that mark forward. SslPassphraseComponent is a separate small panel
 * that asks for the passphrase when connecting.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.remote.jdbc.helpers.JdbcSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.util.Objects;

/**
 * The data source settings' SSH/SSL page: the SSH tunnel (on or off, through the SSH configuration it names) and SSL
 * (on or off, the CA, client certificate and key files, the mode, the key's passphrase), with the test-connection row.
 */
public class DataSourceSshSslPanel {
  private final DataSourceConfigurable myConfigurable;
  private final JPanel myPanel = new JPanel();
  private final DataSourceSshPanel mySshPanel;
  private final JCheckBox myUseSsl = new JCheckBox(DatabaseBundle.message("DataSourceSshSslPanel.use.ssl"));
  private final JTextField myCaCert = new JTextField();
  private final JTextField myClientCert = new JTextField();
  private final JTextField myClientKey = new JTextField();
  private final JComboBox<JdbcSettings.SslMode> myMode = new JComboBox<>(JdbcSettings.SslMode.values());
  private final JPasswordField myPassphrase = new JPasswordField();
  private final DataSourceTestConnectionPanel myTestConnectionPanel;
  /**
   * The passphrase as last read from the credentials or last applied, null for none;
   * isSslPassphraseChanged compares the field against it.
   */
  private @Nullable String myLoadedPassphrase;
  /**
   * The page has no control for this, so it is carried from reset to saveData and saving keeps the
   * loaded choice, PERSIST where the data source gives none.
   */
  private LocalDataSource.Storage myPassphraseStorage = LocalDataSource.Storage.PERSIST;

  public DataSourceSshSslPanel(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    mySshPanel = new DataSourceSshPanel(project, dataSource, null);
    myTestConnectionPanel = new DataSourceTestConnectionPanel(configurable);
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(mySshPanel.getComponent());
    myPanel.add(myUseSsl);
    for (JComponent c : new JComponent[]{myCaCert, myClientCert, myClientKey, myMode, myPassphrase}) myPanel.add(c);
    myPanel.add(myTestConnectionPanel.getComponent());
    // Passes false so the constructor does not read the passphrase, which would go through the
    // configurable's controller.
    reset(dataSource, false);
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public @NotNull DataSourceSshPanel getSshPanel() {
    return mySshPanel;
  }

  public @NotNull DataSourceTestConnectionPanel getTestConnectionPanel() {
    return myTestConnectionPanel;
  }

  public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
    mySshPanel.reset(dataSource);
    DataSourceSslConfiguration ssl = dataSource.getSslCfg();
    myUseSsl.setSelected(ssl != null && ssl.myEnabled);
    myCaCert.setText(ssl == null ? "" : StringUtil.notNullize(ssl.myCaCertPath));
    myClientCert.setText(ssl == null ? "" : StringUtil.notNullize(ssl.myClientCertPath));
    myClientKey.setText(ssl == null ? "" : StringUtil.notNullize(ssl.myClientKeyPath));
    // Missing SSL settings or a missing mode fall back to VERIFY_CA, the same default deserialize
    // uses.
    myMode.setSelectedItem(ssl == null || ssl.myMode == null ? JdbcSettings.SslMode.VERIFY_CA : ssl.myMode);
    myPassphraseStorage = ssl == null || ssl.myPasswordStorage == null ? LocalDataSource.Storage.PERSIST : ssl.myPasswordStorage;
    if (resetCredentials) reloadCredentials();
  }

  /** Reads the SSL key's passphrase anew from the settings' credentials. */
  public void reloadCredentials() {
    DatabaseCredentials credentials = myConfigurable.getController().getSecretService();
    // Read for the temp data source, the copy being edited, and not for the data source passed to
    // reset.
    myLoadedPassphrase = credentials.getSslPassphrase(myConfigurable.getTempDataSource());
    myPassphrase.setText(StringUtil.notNullize(myLoadedPassphrase));
  }

  public void saveData(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    mySshPanel.saveData(dataSource, copyCredentials);
    // The field texts go in as typed, so an empty field saves an empty path rather than null.
    dataSource.setSslCfg(new DataSourceSslConfiguration(myCaCert.getText(), myClientCert.getText(), myClientKey.getText(),
                                                        myUseSsl.isSelected(), (JdbcSettings.SslMode)myMode.getSelectedItem(),
                                                        myPassphraseStorage));
    if (copyCredentials) {
      // An empty field is passed as null.
      myConfigurable.getController().getSecretService().setSslPassphrase(dataSource, StringUtil.nullize(passphrase()));
    }
  }

  /** The settings were applied: the passphrase shown is the one kept now. */
  public void onApply() {
    // Kept in the same nullized form that is saved, so isSslPassphraseChanged reports false until
    // the field is edited again.
    myLoadedPassphrase = StringUtil.nullize(passphrase());
  }

  public boolean isSslPassphraseChanged() {
    // Both sides are nullized, so an empty field and no loaded passphrase count as unchanged.
    return !Objects.equals(StringUtil.nullize(passphrase()), StringUtil.nullize(myLoadedPassphrase));
  }

  /** Hides the passphrase as typed (the page is going away). */
  public void hidePassword() {
    myPassphrase.setEchoChar('\u2022');
  }

  private @NotNull String passphrase() {
    return new String(myPassphrase.getPassword());
  }

  /** The SSL key's passphrase asked for on connecting: the field, and whether it is kept beyond the session. */
  public static class SslPassphraseComponent extends JPanel {
    private final DatabaseCredentials myCredentials;
    private final LocalDataSource myDataSource;
    private final JPasswordField myField = new JPasswordField();
    private final JCheckBox myRemember = new JCheckBox(DatabaseBundle.message("DataSourceSshSslPanel.remember.passphrase"));

    public SslPassphraseComponent(@NotNull DatabaseCredentials credentials, @NotNull LocalDataSource dataSource) {
      super(new java.awt.BorderLayout());
      myCredentials = credentials;
      myDataSource = dataSource;
      add(myField, java.awt.BorderLayout.CENTER);
      add(myRemember, java.awt.BorderLayout.SOUTH);
    }

    /** Shows the passphrase kept (an empty field where {@code empty}) and whether the configuration keeps it. */
    public void reset(@Nullable DataSourceSslConfiguration cfg, boolean empty) {
      myField.setText(empty ? "" : StringUtil.notNullize(myCredentials.getSslPassphrase(myDataSource)));
      // The box is checked unless the configuration keeps the passphrase only for the session; no
      // configuration or no storage counts as PERSIST.
      myRemember.setSelected(cfg == null || cfg.myPasswordStorage == null || cfg.myPasswordStorage == LocalDataSource.Storage.PERSIST);
    }

    public @NotNull JComponent getPreferredFocusedComponent() {
      return myField;
    }

    /** Keeps the passphrase typed; where {@code setStorage}, the configuration keeps it for good or for the session. */
    public void save(@NotNull LocalDataSource dataSource, @NotNull DataSourceSslConfiguration cfg, boolean setStorage) {
      // Without setStorage the configuration's storage is left as it is; the passphrase is written
      // either way, an empty one as null.
      if (setStorage) cfg.myPasswordStorage = myRemember.isSelected() ? LocalDataSource.Storage.PERSIST : LocalDataSource.Storage.SESSION;
      myCredentials.setSslPassphrase(dataSource, StringUtil.nullize(new String(myField.getPassword())));
    }
  }
}
