/*
 * Reports, and caches per server home, whether the server config's management HTTP interface uses
 * the socket binding with https='management-https'. CachedConfig.get creates or finds the instance
 * for the home, and update re-evaluates the XPath against the config file. A missing cache entry
 * is read as false.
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
  private static final Map<CachedConfig.Key, JBoss7HttpsSocketBindingConfig> ourCache = new HashMap<CachedConfig.Key, JBoss7HttpsSocketBindingConfig>();
  private static final CachedConfig.Factory<JBossLocalModel, JBoss7HttpsSocketBindingConfig> ourFactory =
    new CachedConfig.Factory<JBossLocalModel, JBoss7HttpsSocketBindingConfig>() {
    @NotNull
    @Override
    public com.intellij.javaee.oss.util.CachedConfig.Key createKey(JBossLocalModel data) {
      // The key holds only the home directory, so domain and standalone models with the same home
      // share one cached instance.
      return new Key(data.getHome());
    }

    @NotNull
    @Override
    public JBoss7HttpsSocketBindingConfig createConfig(JBossLocalModel data) {
      return new JBoss7HttpsSocketBindingConfig();
    }
  };

  private Boolean myHttpsSocketBindingEnabled;

  private static File getConfigFile(JBossLocalModel data) {
    return  JBossVersion7Handler.getConfigFile(data);
  }

  /**
   * Unlike the HTTP connector check, a null lookup result defaults to false here.
   */
  public static boolean isHttpsSocketBindingEnabled(JBossLocalModel model) {
    return Optional.
      ofNullable(get(ourCache, ourFactory, model))
      .map(instance -> instance.myHttpsSocketBindingEnabled).orElse(false);
  }

  @Override
  protected long getStamp(JBossLocalModel data) {
    // Stamped from the standalone config file, the same file update reads.
    return getStamp(getConfigFile(data));
  }

  @Override
  protected void update(JBossLocalModel data) {
    // Matches only an attribute value exactly equal to 'management-https' under the namespace
    // bound to ns.
    String xPath = "/ns:server/ns:management/ns:management-interfaces/ns:http-interface/ns:socket-binding[@https='management-https']";
    myHttpsSocketBindingEnabled = new JBossConfigProcessor<Boolean>(xPath, false) {
      @Override
      protected Boolean process(XPath xpath, Document doc) throws JDOMException, IOException {
        return xpath.selectSingleNode(doc) != null;
      }
    }.get(getConfigFile(data));
  }
}
