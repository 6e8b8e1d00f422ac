package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshUiData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A data source's SSH tunnel: whether it is on, and the SSH configuration it goes through. */
public class DataSourceSshPanel {
  private final Project myProject;
  private final JPanel myPanel = new JPanel();
  private final JCheckBox myUseSsh = new JCheckBox(DatabaseBundle.message("DataSourceSshSslPanel.use.ssh"));
  private final JLabel myInfoLabel = new JLabel();
  private @Nullable String myConfigId;

  public DataSourceSshPanel(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable Disposable parent) {
    myProject = project;
    myPanel.add(myUseSsh);
    myPanel.add(myInfoLabel);
    myUseSsh.addActionListener(e -> updateInfoLabel());
    reset(dataSource);
  }

  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  public @NotNull JComponent getPreferredFocusedComponent() {
    return myUseSsh;
  }

  public void reset(@NotNull LocalDataSource dataSource) {
    DataSourceSshTunnelConfiguration configuration = dataSource.getSshConfiguration();
    myUseSsh.setSelected(configuration != null && configuration.isEnabled());
    myConfigId = configuration == null ? null : configuration.getConfigId();
    updateInfoLabel();
  }

  /** The tunnel as set: on or off, through the configuration it names. */
  public @NotNull DataSourceSshTunnelConfiguration createSshConfig() {
    return new DataSourceSshTunnelConfiguration(myUseSsh.isSelected(), myConfigId);
  }

  public void saveData(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    dataSource.setSshConfiguration(createSshConfig());
  }

  /** The SSH configuration the tunnel goes through, with its password or passphrase; none where it names none. */
  public @Nullable SshUiData getUiData() {
    SshConfig config = createSshConfig().getSshConfig(myProject);
    return config == null ? null : new SshUiData(config, true);
  }

  /** Shows the SSH configuration the tunnel goes through (none where the tunnel is off or names none). */
  public void updateInfoLabel() {
    SshConfig config = myUseSsh.isSelected() ? createSshConfig().getSshConfig(myProject) : null;
    myInfoLabel.setText(config == null ? "" : config.getName());
  }
}
