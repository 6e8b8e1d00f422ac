/*
 * Keeps, per server home and SERVER value, the list of port binding sets and the name of the one
 * in use, as obtained from binding providers over that server's config files. Static getters fetch
 * the instance through a shared cache and return null when none is available. update fills both
 * fields from the provider set, and getStamp reports the provider set's stamp.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.util.CachedConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBossBindingConfig extends CachedConfig<JBossLocalModel> {
  /**
   * Shared by all models and keyed only by home and SERVER, so models differing in other settings
   * share one instance.
   */
  private static final Map<Key, JBossBindingConfig> ourCache = new HashMap<Key, JBossBindingConfig>();
  private final static Factory<JBossLocalModel, JBossBindingConfig> ourFactory = new Factory<JBossLocalModel, JBossBindingConfig>() {
    @NotNull
    public Key createKey(final JBossLocalModel data) {
      return new Key(data.getHome(), data.SERVER);
    }

    @NotNull
    public JBossBindingConfig createConfig(final JBossLocalModel data) {
      return new JBossBindingConfig(data.getHome(), data.SERVER);
    }
  };


  private final JBossBindingProviderSet myProviderSet;

  private String myCurrentBindingSetName;
  private List<JBossBindingSet> myBindingSets;

  /**
   * Built from the same home and server pair that forms the cache key.
   */
  private JBossBindingConfig(String home, String server) {
    JBossConfigFileProvider fileProvider = new JBossConfigFileProvider(home, server);
    myProviderSet = new JBossBindingProviderSet(fileProvider);
  }

  @Nullable
  private static JBossBindingConfig getInstance(JBossLocalModel model) {
    return get(ourCache, ourFactory, model);
  }

  @Nullable
  public static List<JBossBindingSet> getBindingSets(JBossLocalModel model) {
    final JBossBindingConfig instance = getInstance(model);
    return instance == null ? null : instance.myBindingSets;
  }

  @Nullable
  public static String getCurrentBindingSetName(JBossLocalModel model) {
    final JBossBindingConfig instance = getInstance(model);
    return instance == null ? null : instance.myCurrentBindingSetName;
  }


  protected long getStamp(JBossLocalModel data) {
    return myProviderSet.getStamp();
  }

  /**
   * Refreshes both fields from the provider set, each through its own getter; the public accessors
   * return whatever the last update stored.
   */
  protected void update(final JBossLocalModel data) {
    myCurrentBindingSetName = myProviderSet.get(new JBossBindingGetter<String>() {
      public String get(final JBossBindingProvider provider) {
        return provider.getCurrentBindingSetName();
      }
    });
    myBindingSets = myProviderSet.get(new JBossBindingGetter<List<JBossBindingSet>>() {
      public List<JBossBindingSet> get(final JBossBindingProvider provider) {
        return provider.getBindingSets();
      }
    });
  }
}
