/*
 * Caches, per server home and server name, the JBoss binding sets and the name of the current one,
 * read through a JBossBindingProviderSet built over that server's config files. The static getters
 * find the instance through the inherited get with ourCache and ourFactory, returning null when it
 * yields none. getStamp hands the provider set's stamp to that mechanism, and update re-reads both
 * values.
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
   * Shared by every caller, keyed by home and SERVER exactly as createKey builds the key.
   */
  private static final Map<Key, JBossBindingConfig> ourCache = new HashMap<Key, JBossBindingConfig>();

  private static final Factory<JBossLocalModel, JBossBindingConfig> ourFactory = new Factory<JBossLocalModel, JBossBindingConfig>() {
    @NotNull
    public Key createKey(JBossLocalModel data) {
      return new Key(data.getHome(), data.SERVER);
    }

    @NotNull
    public JBossBindingConfig createConfig(JBossLocalModel data) {
      return new JBossBindingConfig(data.getHome(), data.SERVER);
    }
  };

  private final JBossBindingProviderSet myProviderSet;

  /**
   * Both fields are filled only by update and stay null until it has run.
   */
  private String myCurrentBindingSetName;
  private List<JBossBindingSet> myBindingSets;

  private JBossBindingConfig(final String home, final String server) {
    JBossConfigFileProvider fileProvider = new JBossConfigFileProvider(home, server);
    myProviderSet = new JBossBindingProviderSet(fileProvider);
  }

  @Nullable
  private static JBossBindingConfig getInstance(final JBossLocalModel model) {
    return get(ourCache, ourFactory, model);
  }

  @Nullable
  public static List<JBossBindingSet> getBindingSets(final JBossLocalModel model) {
    JBossBindingConfig instance = getInstance(model);
    return instance == null ? null : instance.myBindingSets;
  }

  @Nullable
  public static String getCurrentBindingSetName(final JBossLocalModel model) {
    JBossBindingConfig instance = getInstance(model);
    return instance == null ? null : instance.myCurrentBindingSetName;
  }

  @Override
  protected long getStamp(JBossLocalModel data) {
    return myProviderSet.getStamp();
  }

  @Override
  protected void update(JBossLocalModel data) {
    // Each getter asks the provider set for one value, so the name and the list are fetched in two
    // separate queries.
    myCurrentBindingSetName = myProviderSet.get(new JBossBindingGetter<String>() {
      public String get(JBossBindingProvider provider) {
        return provider.getCurrentBindingSetName();
      }
    });
    myBindingSets = myProviderSet.get(new JBossBindingGetter<List<JBossBindingSet>>() {
      public List<JBossBindingSet> get(JBossBindingProvider provider) {
        return provider.getBindingSets();
      }
    });
  }
}
