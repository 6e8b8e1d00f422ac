/*
 * Reads the name attribute of the root host element from the domain host file that a
 * JBossServerModel points to, and serves it through a static lookup backed by a shared cache keyed
 * by the server home. The getStamp and update overrides are the hooks the CachedConfig lookup
 * works with: getStamp derives a stamp from the same file that update parses.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.util.CachedConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;

public class Jboss7DomainHostConfig extends CachedConfig<JBossServerModel> {
  private static final Map<Key, Jboss7DomainHostConfig> ourCache = new HashMap<Key, Jboss7DomainHostConfig>();
  private static final Factory<JBossServerModel, Jboss7DomainHostConfig> ourFactory = new Factory<JBossServerModel, Jboss7DomainHostConfig>() {
    @Override
    @NotNull
    public Key createKey(final JBossServerModel data) {
      // Only the home directory forms the key, so models that share a home share one cached host
      // name.
      return new Key(data.getHome());
    }

    @Override
    @NotNull
    public Jboss7DomainHostConfig createConfig(final JBossServerModel data) {
      return new Jboss7DomainHostConfig();
    }
  };

  private String myDomainHost;

  private static File getConfigFile(final JBossServerModel data) {
    return JBossVersion7Handler.getDomainHostFile(data);
  }

  public static String getDomainHost(final JBossServerModel model) {
    final Jboss7DomainHostConfig config = get(ourCache, ourFactory, model);
    // A null config from the lookup becomes an empty string, so callers never receive null here.
    return config == null ? "" : config.myDomainHost;
  }

  protected long getStamp(final JBossServerModel data) {
    return getStamp(getConfigFile(data));
  }

  protected void update(final JBossServerModel data) {
    //noinspection HardCodedStringLiteral
    myDomainHost = new JBossConfigProcessor<String>("ns:host/@name", "") {
      protected String process(final XPath xPath, final Document document) throws JDOMException, IOException {
        final Attribute node = (Attribute)xPath.selectSingleNode(document);
        return node.getValue();
      }
    }.get(getConfigFile(data));
  }

}
