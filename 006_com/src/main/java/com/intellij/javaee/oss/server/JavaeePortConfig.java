package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.util.CachedConfig;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A port a server's configuration files give (its HTTP port, its admin port...), cached per key and read again when the
 * files change. {@link #getPort} gives {@link Integer#MAX_VALUE} where the files name none.
 */
public abstract class JavaeePortConfig extends CachedConfig<JavaeeServerModel> {
  private static final Map<Key, JavaeePortConfig> ourCache = new HashMap<>();

  private int myPort = Integer.MAX_VALUE;

  /** The port the configuration files give, or {@link Integer#MAX_VALUE}. */
  protected abstract int getPort(JavaeeServerModel data);

  @Override
  protected void update(JavaeeServerModel data) {
    myPort = getPort(data);
  }

  /** The configuration of the model's key, read where it is new or its files changed; null where it could not be read. */
  @Nullable
  protected static <T extends JavaeeServerModel> JavaeePortConfig get(Factory<T> factory, T data) {
    return CachedConfig.get(ourCache, factory, data);
  }

  /** The port the model's configuration files give, else the default. */
  protected static <T extends JavaeeServerModel> int get(Factory<T> factory, T data, int defaultPort) {
    JavaeePortConfig config = get(factory, data);
    return config == null || config.myPort == Integer.MAX_VALUE ? defaultPort : config.myPort;
  }

  /** The number the text holds, or null where it holds none. */
  @Nullable
  protected static Integer safeParseInt(@Nullable String text) {
    if (text == null) return null;
    try {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public interface Factory<T extends JavaeeServerModel> extends CachedConfig.Factory<T, JavaeePortConfig> {
  }
}
