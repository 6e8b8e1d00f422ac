package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A host address a server's configuration files give (the address its admin binds to...), cached per key and read again
 * when the files change. {@link #getHost} gives null or empty where the files name none.
 */
public abstract class JavaeeHostConfig extends CachedConfig<JavaeeServerModel> {
  private static final Map<Key, JavaeeHostConfig> ourCache = new HashMap<>();

  private String myHost;

  /** The host the configuration files give, or null or empty. */
  protected abstract String getHost(JavaeeServerModel model);

  @Override
  protected void update(JavaeeServerModel data) {
    myHost = getHost(data);
  }

  /** The host the model's configuration files give, else the default. */
  protected static <T extends JavaeeServerModel> String get(Factory<T> factory, T data, String defaultHost) {
    JavaeeHostConfig config = CachedConfig.get(ourCache, factory, data);
    return config == null || StringUtil.isEmpty(config.myHost) ? defaultHost : config.myHost;
  }

  public interface Factory<T extends JavaeeServerModel> extends CachedConfig.Factory<T, JavaeeHostConfig> {
  }
}
