package com.intellij.database.dataSource;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import org.jetbrains.annotations.NotNull;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** Helpers of the data-source screens and of the consoles' output. */
public final class DataSourceUiUtil {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("'['HH:mm:ss']' ");

  private DataSourceUiUtil() {
  }

  /**
   * The data source's server and connection as "Key: value" lines (the quick info bolds the keys): the DBMS product and
   * its version, the driver's class, the URL.
   */
  public static @NotNull String formatDataSourceInfoString(@NotNull DasDataSource dataSource) {
    StringBuilder sb = new StringBuilder();
    NameVersion product = dataSource.getDatabaseVersion();
    sb.append("DBMS: ").append(product.name != null ? product.name : dataSource.getDbms().getName());
    if (product.version != null) sb.append(" (ver. ").append(product.version).append(')');
    RawConnectionConfig config = dataSource.getConnectionConfig();
    if (config != null && config.getDriverClass() != null) sb.append("\nDriver: ").append(config.getDriverClass());
    if (config != null && config.getUrl() != null) sb.append("\nURL: ").append(config.getUrl());
    return sb.toString();
  }

  /** A dispatcher of the listener type, typed as its callers keep it. */
  @SuppressWarnings("unchecked")
  public static <T extends java.util.EventListener> @NotNull com.intellij.util.EventDispatcher<T> eventDispatcher(@NotNull Class<?> listenerClass) {
    return com.intellij.util.EventDispatcher.create((Class<T>)listenerClass);
  }

  /** The time of day, as the prefix of a console line: "[12:03:45] ". */
  public static @NotNull String currentTime() {
    return LocalTime.now().format(TIME);
  }
}
