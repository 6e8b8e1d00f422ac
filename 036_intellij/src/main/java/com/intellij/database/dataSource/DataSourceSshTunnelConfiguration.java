package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A data source's SSH tunnel: whether it is on, and the shared SSH configuration (by its id) it goes through. */
public final class DataSourceSshTunnelConfiguration {
  private static final String ELEMENT = "ssh-properties";

  private final boolean myEnabled;
  private final @Nullable String myConfigId;

  public DataSourceSshTunnelConfiguration(boolean enabled, @Nullable String configId) {
    myEnabled = enabled;
    myConfigId = configId;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public @Nullable String getConfigId() {
    return myConfigId;
  }

  public boolean isEmpty() {
    return !myEnabled && StringUtil.isEmpty(myConfigId);
  }

  /** The SSH configuration this tunnel names, as the project (or the application) keeps it; none when it is gone. */
  public @Nullable SshConfig getSshConfig(@Nullable Project project) {
    return SshConfigManager.getInstance(project).findConfigById(myConfigId);
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT);
    LocalDataSource.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    LocalDataSource.writeTag(serializer, "ssh-config-id", myConfigId);
    serializer.endNode();
  }

  /** Reads the children of the {@code ssh-properties} element the reader stands on; unknown children are skipped. */
  public static @NotNull DataSourceSshTunnelConfiguration deserialize(@Nullable Project project,
                                                                     @NotNull HierarchicalStreamReader reader,
                                                                     @NotNull LocalDataSource dataSource) {
    boolean enabled = false;
    String configId = null;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      if ("enabled".equals(name)) enabled = Boolean.parseBoolean(reader.getValue());
      else if ("ssh-config-id".equals(name)) configId = StringUtil.nullize(reader.getValue());
      reader.moveUp();
    }
    return new DataSourceSshTunnelConfiguration(enabled, configId);
  }

  public boolean equalConfiguration(@Nullable DataSourceSshTunnelConfiguration o) {
    return o != null && myEnabled == o.myEnabled && StringUtil.equals(myConfigId, o.myConfigId);
  }

  /** Equal settings, where none and empty ones count as the same. */
  public static boolean equal(@Nullable DataSourceSshTunnelConfiguration a, @Nullable DataSourceSshTunnelConfiguration b) {
    boolean empty1 = a == null || a.isEmpty();
    boolean empty2 = b == null || b.isEmpty();
    if (empty1 || empty2) return empty1 == empty2;
    return a.equalConfiguration(b);
  }
}
