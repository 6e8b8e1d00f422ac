/*
 * Caches, per JBoss home, whether the standalone server config's management HTTP interface binds
 * its HTTPS socket to management-https. isHttpsSocketBindingEnabled fetches the cached instance
 * through the inherited get. Both getStamp and update resolve the config file from the model on
 * each call.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.util.CachedConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;

public class JBoss7HttpsSocketBindingConfig extends CachedConfig<JBossLocalModel> {

  private static final Map<Key, JBoss7HttpsSocketBindingConfig> ourCache = new HashMap<>();

  private static final CachedConfig.Factory<JBossLocalModel, JBoss7HttpsSocketBindingConfig> ourFactory =
    new Factory<JBossLocalModel, JBoss7HttpsSocketBindingConfig>() {

      @Override
      @NotNull
      public CachedConfig.Key createKey(JBossLocalModel data) {
        // Only the home is in the key, so models that share a home share one cached answer.
        CachedConfig.Key key = new CachedConfig.Key(new String[]{data.getHome()});
        return key;
      }

      @Override
      @NotNull
      public JBoss7HttpsSocketBindingConfig createConfig(JBossLocalModel data) {
        JBoss7HttpsSocketBindingConfig config = new JBoss7HttpsSocketBindingConfig();
        return config;
      }
    };

  private static File getConfigFile(JBossLocalModel data) {
    return JBossVersion7Handler.getConfigFile(data);
  }
  
  public static boolean isHttpsSocketBindingEnabled(JBossLocalModel data) {
    // Answers false when no instance comes back or the flag was never set, since a null mapping
    // result leaves the Optional empty.
    return Optional.ofNullable(get(ourCache, ourFactory, data)).map(instance->((JBoss7HttpsSocketBindingConfig)instance).myHttpsSocketBindingEnabled).orElse(false);
  }

  private Boolean myHttpsSocketBindingEnabled;

  @Override
  protected long getStamp(JBossLocalModel data) {
    return getStamp(getConfigFile(data));
  }

  @Override
  protected void update(JBossLocalModel data) {
    // Every step uses the ns prefix, so the whole path must lie in the namespace ns stands for;
    // only a socket-binding whose https attribute is management-https counts as enabled.
    String xPath = "/ns:server/ns:management/ns:management-interfaces/ns:http-interface/ns:socket-binding[@https='management-https']";
    myHttpsSocketBindingEnabled = new JBossConfigProcessor<Boolean>(xPath, false) {
      @Override
      protected Boolean process(XPath xpath, Document doc) throws JDOMException, IOException {
        return (xpath.selectSingleNode(doc) != null);
      }
    }.get(getConfigFile(data));
  }
}
