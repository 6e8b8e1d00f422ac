/*
 * Lists the names of servers in the domain host file that belong to the model's server group and
 * are set to start automatically, and serves them through a static lookup backed by a shared
 * cache. The cache key combines home and server group. The update method builds an XPath query
 * with the group embedded as a quoted literal, then collects the value of each matching name
 * attribute.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossServerModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.util.CachedConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;

public class Jboss7DomainServersConfig extends CachedConfig<JBossServerModel> {
  private static final Map<Key, Jboss7DomainServersConfig> ourCache = new HashMap<Key, Jboss7DomainServersConfig>();
  private static final Factory<JBossServerModel, Jboss7DomainServersConfig> ourFactory = new Factory<JBossServerModel, Jboss7DomainServersConfig>() {
    @Override
    @NotNull
    public Key createKey(final JBossServerModel data) {
      // The group is part of the key because the query built in update depends on it, so two
      // groups under one home get separate entries.
      return new Key(data.getHome(), data.getServerGroup());
    }

    @Override
    @NotNull
    public Jboss7DomainServersConfig createConfig(final JBossServerModel data) {
      return new Jboss7DomainServersConfig();
    }
  };

  private List<String> myDomainServers;

  private static File getConfigFile(final JBossServerModel data) {
    return JBossVersion7Handler.getDomainHostFile(data);
  }

  public static List<String> getDomainServers(final JBossServerModel model) {
    final Jboss7DomainServersConfig config = get(ourCache, ourFactory, model);
    // A null config gives an empty list rather than null.
    return config == null ? Collections.<String>emptyList() : config.myDomainServers;
  }

  protected long getStamp(final JBossServerModel data) {
    return getStamp(getConfigFile(data));
  }

  // Quotes a value as an XPath 1.0 string literal, so that quotes inside it cannot alter the expression
  private static String toXPathLiteral(final Object value) {
    final String text = String.valueOf(value);
    if (!text.contains("'")) {
      return "'" + text + "'";
    }
    // For example, it's contains a single quote but no double quote, so it is wrapped in double
    // quotes instead.
    if (!text.contains("\"")) {
      return "\"" + text + "\"";
    }
    // When both quote kinds occur, each single quote is split out as its own piece: a'b"c becomes
    // concat('a',"'",'b"c').
    return "concat('" + text.replace("'", "',\"'\",'") + "')";
  }

  protected void update(final JBossServerModel data) {
    // A server with no auto-start attribute counts as auto-starting. A null group turns into the
    // literal 'null' through String.valueOf.
    final String xPathExpr =
        "/ns:host/ns:servers/ns:server[not(@auto-start) or @auto-start='true'][@group=" + toXPathLiteral(data.getServerGroup()) + "]/@name";
    myDomainServers = new JBossConfigProcessor<List<String>>(xPathExpr, Collections.<String>emptyList()) {
      protected List<String> process(final XPath xPath, final Document document) throws JDOMException, IOException {
        final ArrayList<String> result = new ArrayList<String>();
        for (Object node : xPath.selectNodes(document)) {
          result.add(((Attribute)node).getValue());
        }
        return result;
      }
    }.get(getConfigFile(data));
  }

}
