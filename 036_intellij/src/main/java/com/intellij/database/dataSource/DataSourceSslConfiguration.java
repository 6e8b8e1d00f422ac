/*
 * Holds a data source's SSL settings as public mutable fields and writes them to, and reads them
 * from, an XStream hierarchical stream as one ssl-config element with one child per setting.
 * Reading starts from defaults (empty paths, SSL off, VERIFY_CA, PERSIST) and lets each known
 * child replace its field, so missing or unknown children leave the defaults in place. The static
 * equal treats null and empty configurations alike before comparing field by field.
 */
package com.intellij.database.dataSource;

import com.intellij.database.remote.jdbc.helpers.JdbcSettings;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A data source's SSL settings: the CA, client certificate and key files, whether SSL is on, the mode and where the key's password is kept. */
public final class DataSourceSslConfiguration {
  private static final String ELEMENT = "ssl-config";

  public String myCaCertPath;
  public String myClientCertPath;
  public String myClientKeyPath;
  public boolean myEnabled;
  public JdbcSettings.SslMode myMode;
  public LocalDataSource.Storage myPasswordStorage;

  public DataSourceSslConfiguration(String caCertPath, String clientCertPath, String clientKeyPath, boolean enabled,
                                    JdbcSettings.SslMode mode, LocalDataSource.Storage passwordStorage) {
    myCaCertPath = caCertPath;
    myClientCertPath = clientCertPath;
    myClientKeyPath = clientKeyPath;
    myEnabled = enabled;
    myMode = mode;
    myPasswordStorage = passwordStorage;
  }

  /** Nothing set: SSL off and no files named. */
  public boolean isEmpty() {
    // Mode and password storage are not looked at, so a configuration that differs from the
    // defaults only in them still counts as empty.
    return !myEnabled && StringUtil.isEmpty(myCaCertPath) && StringUtil.isEmpty(myClientCertPath) && StringUtil.isEmpty(myClientKeyPath);
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT);
    LocalDataSource.writeTag(serializer, "ca-cert", myCaCertPath);
    LocalDataSource.writeTag(serializer, "client-cert", myClientCertPath);
    LocalDataSource.writeTag(serializer, "client-key", myClientKeyPath);
    LocalDataSource.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    // A null mode or storage writes no tag, so reading the element back yields VERIFY_CA or
    // PERSIST for it.
    if (myMode != null) LocalDataSource.writeTag(serializer, "mode", myMode.name());
    if (myPasswordStorage != null) LocalDataSource.writeTag(serializer, "password-storage", myPasswordStorage.name());
    serializer.endNode();
  }

  /** Reads the children of the {@code ssl-config} element the reader stands on; unknown children are skipped. */
  public static @NotNull DataSourceSslConfiguration deserialize(@NotNull HierarchicalStreamReader reader) {
    DataSourceSslConfiguration result =
      new DataSourceSslConfiguration("", "", "", false, JdbcSettings.SslMode.VERIFY_CA, LocalDataSource.Storage.PERSIST);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      String value = reader.getValue();
      switch (name) {
        case "ca-cert" -> result.myCaCertPath = value;
        case "client-cert" -> result.myClientCertPath = value;
        case "client-key" -> result.myClientKeyPath = value;
        case "enabled" -> result.myEnabled = Boolean.parseBoolean(value);
        // An unreadable value keeps what the field already holds, the default unless an earlier
        // mode child set it.
        case "mode" -> result.myMode = parse(JdbcSettings.SslMode.class, value, result.myMode);
        case "password-storage" -> result.myPasswordStorage = parse(LocalDataSource.Storage.class, value, result.myPasswordStorage);
        default -> { }
      }
      reader.moveUp();
    }
    return result;
  }

  /**
   * Trims the text and matches the constant's name exactly, case included; null becomes an empty
   * string, which matches no constant and so gives the default. For example " SESSION " gives
   * SESSION, while "session" gives the default.
   */
  private static <E extends Enum<E>> E parse(Class<E> type, String value, E defaultValue) {
    try {
      return Enum.valueOf(type, StringUtil.notNullize(value).trim());
    }
    catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }

  public boolean equalConfiguration(@Nullable DataSourceSslConfiguration o) {
    // Paths compare with null taken as empty, so a null path and an empty one are equal; mode and
    // storage must be the same constant.
    return o != null &&
           myEnabled == o.myEnabled &&
           StringUtil.equals(StringUtil.notNullize(myCaCertPath), StringUtil.notNullize(o.myCaCertPath)) &&
           StringUtil.equals(StringUtil.notNullize(myClientCertPath), StringUtil.notNullize(o.myClientCertPath)) &&
           StringUtil.equals(StringUtil.notNullize(myClientKeyPath), StringUtil.notNullize(o.myClientKeyPath)) &&
           myMode == o.myMode &&
           myPasswordStorage == o.myPasswordStorage;
  }

  /** Equal settings, where none and empty ones count as the same. */
  public static boolean equal(@Nullable DataSourceSslConfiguration a, @Nullable DataSourceSslConfiguration b) {
    boolean empty1 = a == null || a.isEmpty();
    boolean empty2 = b == null || b.isEmpty();
    // If either side is empty they are equal only when both are: null and a configuration with SSL
    // off and no files are equal even when their modes differ.
    if (empty1 || empty2) return empty1 == empty2;
    // A cannot be null here, since a null a counts as empty and has already returned.
    return Objects.requireNonNull(a).equalConfiguration(b);
  }
}
