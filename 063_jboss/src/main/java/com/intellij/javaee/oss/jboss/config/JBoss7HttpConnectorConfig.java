/*
 * Reports whether a local JBoss configuration defines an HTTP listener or connector bound to the
 * "http" socket binding, and caches the answer per server. isHttpConnectorExist picks the domain
 * or standalone factory, and CachedConfig.get uses that factory's key to find or create an
 * instance. getStamp and update then rebuild the cached flag from the config file. Each factory
 * supplies the config file and a list of XPath queries, and update checks them in order until one
 * matches.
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
   * Shared by both factories; entries are told apart by the keys their createKey builds.
   */
  private static final Map<CachedConfig.Key, JBoss7HttpConnectorConfig> ourCache = new HashMap<>();

  private static final JBossHttpsFactoryBase STANDALONE_HTTP_CONNECTOR = new JBossHttpsFactoryBase("Standalone") {
    @Override
    protected String[] getXPath(JBossLocalModel data) {
      // Two alternatives are tried: an http-listener inside a server element of any subsystem, or
      // a connector directly inside a subsystem. Using local-name() lets these match whatever
      // namespace each subsystem declares.
      return new String[] {"/ns:server/ns:profile/*[local-name()='subsystem']/*[local-name()='server']/*[local-name()='http-listener'][@*[local-name()='socket-binding' and .='http']]",
        "/ns:server/ns:profile/*[local-name()='subsystem']/*[local-name()='connector'][@*[local-name()='socket-binding' and .='http']]"};
    }

    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getConfigFile(data);
    }
  };

  private static final JBossHttpsFactoryBase DOMAIN_HTTP_CONNECTOR = new JBossHttpsFactoryBase("Domain") {

    @Override
    protected String[] getXPath(JBossLocalModel data) {
      // The server group name is placed inside an XPath string literal, so group "main" yields
      // /ns:domain/ns:server-groups/ns:server-group[@name='main']/@profile.
      String profileName = new JBossConfigProcessor<String>("/ns:domain/ns:server-groups/ns:server-group[@name='" + data.getServerGroup() + "']/@profile", "full") {
        @Override
        protected String process(XPath xpath, Document doc) throws JDOMException, IOException {
          Attribute attribute = (Attribute)xpath.selectSingleNode(doc);
          return attribute == null ? null : attribute.getValue();
        }
      }.get(JBossVersion7Handler.getDomainConfigFile(data));

      // Returns no paths when the server group has no profile attribute.
      return profileName == null ? ArrayUtil.EMPTY_STRING_ARRAY : new String[] {
        "/ns:domain/ns:profiles/ns:profile[@name='" + profileName + "']" +
        "/*[local-name()='subsystem']/*[local-name()='server']/*[local-name()='http-listener'][@*[local-name()='socket-binding' and .='http']]",
        "/ns:domain/ns:profiles/ns:profile[@name='" + profileName + "']" +
        "/*[local-name()='subsystem']/*[local-name()='connector'][@*[local-name()='socket-binding' and .='http']]"};
    }

    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getDomainConfigFile(data);
    }
  };

  /**
   * Null until update has run.
   */
  private Boolean myHttpConnectorExist;
  private final JBossHttpsFactoryBase myFactory;
  private final File myConfigFile;


  /**
   * When the cache lookup yields null, the connector is assumed to exist.
   */
  protected static boolean get(JBossHttpsFactoryBase factory, JBossLocalModel model) {
    return Optional.ofNullable(CachedConfig.get(ourCache, factory, model))
      .map(config -> config.myHttpConnectorExist).orElse(true);
  }

  public static boolean isHttpConnectorExist(JBossLocalModel model) {
    return get(model.isDomain() ? DOMAIN_HTTP_CONNECTOR:STANDALONE_HTTP_CONNECTOR, model);
  }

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
      @Override
      @NotNull
      protected Boolean doGet(Document doc) throws JDOMException, IOException {
        // The first query that matches returns true; an empty array, as for a server group without
        // a profile, gives false.
        for (String xPathText : myFactory.getXPath(data)) {
          XPath xPath = XPath.newInstance(xPathText);
          // ns is bound to the document's own root namespace, so the ns: steps match whichever
          // schema version the file declares.
          xPath.addNamespace("ns", doc.getRootElement().getNamespaceURI());
          if (xPath.selectSingleNode(doc) != null) {
            return true;
          }
        }
        return false;
      }
    }.get(myConfigFile);
  }


  protected interface Factory extends com.intellij.javaee.oss.util.CachedConfig.Factory<JBossLocalModel, JBoss7HttpConnectorConfig> {
  }

  private static abstract class JBossHttpsFactoryBase implements Factory {
    private final String myModeKindKey;

    JBossHttpsFactoryBase(String modeKindKey) {
      myModeKindKey = modeKindKey;
    }

    @NotNull
    @Override
    public Key createKey(JBossLocalModel data) {
      // The key is home plus mode, with the server group appended in domain mode, e.g. {home,
      // "Domain", "main-server-group"}. Each group is therefore cached separately, since its
      // profile, and so its queries, can differ.
      String[] keyParts = {data.getHome(), myModeKindKey};
      return new Key(data.isDomain() ? ArrayUtil.append(keyParts, data.getServerGroup()) : keyParts);
    }

    @NotNull
    @Override
    public JBoss7HttpConnectorConfig createConfig(JBossLocalModel data) {
      // The config file is fixed when the instance is created, and getStamp checks that same file.
      return new JBoss7HttpConnectorConfig(this, getConfigFile(data));
    }

    protected abstract String[] getXPath(JBossLocalModel data);

    protected abstract File getConfigFile(JBossLocalModel data);
  }
}
