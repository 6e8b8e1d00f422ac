/*
 * Caches, per JBoss home and mode, whether the server configuration declares an HTTP listener or
 * connector bound to the http socket binding. isHttpConnectorExist picks the standalone or domain
 * factory. The factory builds the cache key and a config tied to its file, and update runs the
 * factory's XPath list against that file, stopping at the first match. Domain mode first looks up
 * the server group's profile in the domain config, so that profile's subsystems are the ones
 * searched.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.javaee.oss.util.ConfigFileWrapper;
import com.intellij.util.ArrayUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;

public class JBoss7HttpConnectorConfig extends CachedConfig<JBossLocalModel> {

  /**
   * Shared cache of instances by key, handed to the inherited get.
   */
  private static final Map<Key, JBoss7HttpConnectorConfig> ourCache = new HashMap<>();


  private static final JBossHttpsFactoryBase STANDALONE_HTTP_CONNECTOR = new JBossHttpsFactoryBase("Standalone") {
    //@formatter:off
    protected String[] getXPath(JBossLocalModel data) {
      // Subsystem and nested elements are matched with local-name() because ns is bound only to
      // the root element's namespace, while subsystems may use other namespaces. The first path
      // covers an http-listener inside a server element, and the second a connector placed
      // directly in the subsystem.
      return new String[] {
        "/ns:server/ns:profile/*[local-name()='subsystem']/*[local-name()='server']/*[local-name()='http-listener'][@*[local-name()='socket-binding' and .='http']]",
        "/ns:server/ns:profile/*[local-name()='subsystem']/*[local-name()='connector'][@*[local-name()='socket-binding' and .='http']]"};
    }
    //@formatter:on
    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getConfigFile(data);
    }
  };

  private static final JBossHttpsFactoryBase DOMAIN_HTTP_CONNECTOR = new JBossHttpsFactoryBase("Domain") {
    protected String[] getXPath(JBossLocalModel data) {
      // Reads the profile attribute of the server group named in the model; for example, a group
      // whose profile is full yields paths under ns:profile[@name='full'].
      String profile = new JBossConfigProcessor<String>("/ns:domain/ns:server-groups/ns:server-group[@name='" + data.getServerGroup() + "']/@profile", "full") {
        @Override
        protected String process(XPath xpath, Document doc) throws JDOMException, IOException {
          Attribute attribute = (Attribute)xpath.selectSingleNode(doc);
          if (attribute == null) return null;
          return attribute.getValue();
        }
      }.get(JBossVersion7Handler.getDomainConfigFile(data));
      // No profile means no paths, so update finds nothing and records false.
      if (profile == null) return ArrayUtil.EMPTY_STRING_ARRAY;
      //@formatter:off
      return new String[] {
        "/ns:domain/ns:profiles/ns:profile[@name='" + profile + "']/*[local-name()='subsystem']/*[local-name()='server']/*[local-name()='http-listener'][@*[local-name()='socket-binding' and .='http']]",
        "/ns:domain/ns:profiles/ns:profile[@name='" + profile + "']/*[local-name()='subsystem']/*[local-name()='connector'][@*[local-name()='socket-binding' and .='http']]"};
      //@formatter:on
    }

    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getDomainConfigFile(data);
    }
  };

  protected static boolean get(JBossHttpsFactoryBase factory, JBossLocalModel data) {
    // Answers true when no config comes back or its flag is still null, because Optional.map
    // treats a null result as empty.
    return Optional.ofNullable(get(ourCache, factory, data)).map(config -> ((JBoss7HttpConnectorConfig)config).myHttpConnectorExist).orElse(true);
  }

  public static boolean isHttpConnectorExist(JBossLocalModel data) {
    return get(data.isDomain() ? DOMAIN_HTTP_CONNECTOR : STANDALONE_HTTP_CONNECTOR, data);
  }

  private Boolean myHttpConnectorExist;
  private final JBossHttpsFactoryBase myFactory;
  private final File myConfigFile;

  public JBoss7HttpConnectorConfig(JBossHttpsFactoryBase factory, File configFile) {
    myFactory = factory;
    myConfigFile = configFile;
  }

  @Override
  protected long getStamp(JBossLocalModel data) {
    return getStamp(myConfigFile);
  }

  @Override
  protected void update(JBossLocalModel data) {
    myHttpConnectorExist = new ConfigFileWrapper<Boolean>() {
      @NotNull
      @Override
      protected Boolean doGet(Document doc) throws JDOMException, IOException {
        // Each path is compiled fresh with ns bound to the root element's namespace; the first
        // path that selects any node gives true, and none gives false.
        for (String xPathText : myFactory.getXPath(data)) {
          XPath xPath = XPath.newInstance(xPathText);
          xPath.addNamespace("ns", doc.getRootElement().getNamespaceURI());
          if (xPath.selectSingleNode(doc) != null) {
            Boolean b = true;
            return b;
          }
        }
        Boolean b = false;
        return b;
      }
    }.get(myConfigFile);
  }

  private static abstract class JBossHttpsFactoryBase implements Factory {

    private final String myModeKindKey;

    JBossHttpsFactoryBase(String modeKindKey) {
      myModeKindKey = modeKindKey;
    }

    @NotNull
    @Override
    public CachedConfig.Key createKey(JBossLocalModel data) {
      // Home plus mode kind, with the server group appended in domain mode, so each group keeps
      // its own answer.
      String[] keyParts = new String[]{data.getHome(), myModeKindKey};
      CachedConfig.Key key = new CachedConfig.Key(data.isDomain() ? ArrayUtil.append(keyParts, data.getServerGroup()) : keyParts);
      return key;
    }

    @NotNull
    @Override
    public JBoss7HttpConnectorConfig createConfig(JBossLocalModel data) {
      JBoss7HttpConnectorConfig config = new JBoss7HttpConnectorConfig(this, getConfigFile(data));
      return config;
    }

    protected abstract String[] getXPath(JBossLocalModel data);

    protected abstract File getConfigFile(JBossLocalModel data);
  }

  protected interface Factory extends CachedConfig.Factory<JBossLocalModel, JBoss7HttpConnectorConfig> {
  }
}
