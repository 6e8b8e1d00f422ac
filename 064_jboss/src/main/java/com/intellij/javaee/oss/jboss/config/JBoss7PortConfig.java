/*
 * Reads JBoss 7 port numbers out of the server's XML configuration. Each static factory names one
 * kind of port, the file to read (standalone config, domain config or domain host file) and the
 * XPath expressions to try. The public static getters pick the domain or standalone factory from
 * the model. A config instance parses its file and takes the first XPath that yields a non-empty
 * value. When its factory asks for it, the instance then adds the socket-binding port offset,
 * which it reads through the offset factories.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.server.JavaeePortConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.javaee.oss.util.ConfigFileWrapper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.io.File;
import java.io.IOException;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBoss7PortConfig extends JavaeePortConfig {
  /**
   * Tries the native-interface attribute first and falls back to the management-native socket
   * binding; the standalone port offset is added to whichever is found.
   */
  private static final JBoss7PortFactoryBase NATIVE_MANAGEMENT_FACTORY = new JBoss7ConfigFilePortFactory("Management", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:server/ns:management/ns:management-interfaces/ns:" + "native-interface[@interface='management']/@port",
        getSocketBindingXPath("management-native")
      };
    }
  };

  /**
   * No offset is applied to domain host file ports; the two XPaths cover the port as an attribute
   * of a nested socket element or of the native-interface element itself.
   */
  private static final JBoss7PortFactoryBase DOMAIN_NATIVE_MANAGEMENT_FACTORY = new JBoss7DomainHostFilePortFactory("domainManagement", false) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:host/ns:management/ns:management-interfaces/ns:native-interface/ns:socket[@interface='management']/@port",
        "/ns:host/ns:management/ns:management-interfaces/ns:native-interface[@interface='management']/@port"};
    }
  };

  private static final JBoss7PortFactoryBase HTTP_MANAGEMENT_FACTORY = new JBoss7ConfigFilePortFactory("Management-http", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {getSocketBindingXPath("management-http")};
    }
  };

  private static final JBoss7PortFactoryBase HTTPS_MANAGEMENT_FACTORY = new JBoss7ConfigFilePortFactory("Management-https", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {getSocketBindingXPath("management-https")};
    }
  };

  private static final JBoss7PortFactoryBase DOMAIN_HTTP_MANAGEMENT_FACTORY = new JBoss7DomainHostFilePortFactory("domainManagement-http", false) {
      public String[] getXPath(final JBossLocalModel serverModel) {
        return new String[] {
          "/ns:host/ns:management/ns:management-interfaces/ns:http-interface/ns:socket[@interface='management']/@port",
          "/ns:host/ns:management/ns:management-interfaces/ns:http-interface[@interface='management']/@port"};
      }
    };

  /**
   * Same two layouts as the domain HTTP management factory, but reads the secure-port attribute
   * instead of port.
   */
  private static final JBoss7PortFactoryBase DOMAIN_HTTPS_MANAGEMENT_FACTORY = new JBoss7DomainHostFilePortFactory("domainManagement-https", false) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:host/ns:management/ns:management-interfaces/ns:http-interface/ns:socket[@interface='management']/@secure-port",
        "/ns:host/ns:management/ns:management-interfaces/ns:http-interface[@interface='management']/@secure-port"};
    }
  };

  private final static JBoss7PortFactoryBase HTTP_FACTORY = new JBoss7ConfigFilePortFactory("HTTP", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {getSocketBindingXPath("http")};
    }
  };

  /**
   * Needs the parsed document itself. It first reads which socket-binding-group the model's server
   * group refers to, then looks up the http binding inside that group; the domain offset is then
   * added.
   */
  private final static JBoss7PortFactoryBase DOMAIN_HTTP_FACTORY = new JBoss7DomainConfigFilePortFactory("domainHTTP", true) {
    public String[] getXPath(final JBossLocalModel serverModel, final Document doc) throws JDOMException, IOException {
      String path = "ns:domain/ns:server-groups/ns:server-group[@name='" + serverModel.getServerGroup() + "']/ns:socket-binding-group/@ref";
      String socketBindingGroup = new JBossConfigProcessor<String>(path, "") {
        @Override
        protected String process(final XPath xpath, final Document doc) throws JDOMException, IOException {
          // The node is cast to Attribute because the path ends in @ref.
          return ((Attribute)xpath.selectSingleNode(doc)).getValue();
        }
      }.get(doc);
      return new String[]{"/ns:domain/ns:socket-binding-groups/ns:socket-binding-group[@name='" + socketBindingGroup + "']/ns:socket-binding[@name='http']/@port"};
    }
  };

  private static final JBoss7PortFactoryBase OFFSET_FACTORY = new JBoss7ConfigFilePortFactory("offset", false) {
      public String[] getXPath(final JBossLocalModel serverModel) {
        return new String[] {("/ns:server/ns:socket-binding-group/@port-offset")};
      }
    };
  /**
   * Reads the offset of the first server ([1]) in the host file that belongs to the model's server
   * group, under either socket-bindings or socket-binding-group.
   */
  private static final JBoss7PortFactoryBase DOMAIN_OFFSET_FACTORY = new JBoss7DomainHostFilePortFactory("domainOffset", false) {
      public String[] getXPath(final JBossLocalModel serverModel) {
        String serverXPath = "/ns:host/ns:servers/ns:server[@group='" + serverModel.getServerGroup() + "'][1]";
        return new String[]{
          serverXPath + "/ns:socket-bindings/@port-offset",
          serverXPath + "/ns:socket-binding-group/@port-offset"};
      }
    };

  private final JBoss7PortFactoryBase myFactory;
  private final File myConfigFile;

  /**
   * VM argument name reported by parsePort for the matched value; it is set only as a side effect
   * of getPort, so it stays null until getPort has run on this instance.
   */
  private String myVmArgName;

  /**
   * Chooses the factory by whether the model runs in domain mode and passes dflt on as the
   * default.
   */
  private static int get(JavaeePortConfig.Factory<JBossLocalModel> domainFactory, JavaeePortConfig.Factory<JBossLocalModel> simpleFactory,
                         JBossLocalModel model, int dflt) {
    return get(model.isDomain() ? domainFactory : simpleFactory, model, dflt);
  }


  /**
   * Management ports default to Integer.MAX_VALUE, the same value getPort returns when no XPath
   * matches.
   */
  public static int getNativeManagement(final JBossLocalModel model) {
    return get(DOMAIN_NATIVE_MANAGEMENT_FACTORY, NATIVE_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttpManagement(final JBossLocalModel model) {
    return get(DOMAIN_HTTP_MANAGEMENT_FACTORY, HTTP_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttpsManagement(final JBossLocalModel model) {
    return get(DOMAIN_HTTPS_MANAGEMENT_FACTORY, HTTPS_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  /**
   * Unlike the other getters, this one uses the domain host factory whatever isDomain returns.
   */
  public static int getDomainHttpsManagement(final JBossLocalModel model) {
    return get(DOMAIN_HTTPS_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  /**
   * The HTTP port defaults to the model's own default port rather than MAX_VALUE.
   */
  public static int getHttp(final JBossLocalModel model) {
    return get(DOMAIN_HTTP_FACTORY, HTTP_FACTORY, model, model.getDefaultPort());
  }

  public static String getOffsetVmArgumentName(final JBossLocalModel model) {
    // Fetches the config object of the offset factory and reads the name left by its last getPort
    // call.
    final JBoss7PortConfig config = (JBoss7PortConfig)get(OFFSET_FACTORY, model);
    return config == null? null : config.myVmArgName;
  }

  public JBoss7PortConfig(final JBoss7PortFactoryBase factory, final File configFile) {
    myFactory = factory;
    myConfigFile = configFile;
  }

  /**
   * Evaluates the factory's XPaths in order against the parsed file and parses the first non-empty
   * value.
   */
  protected int getPort(final JavaeeServerModel model) {
    final Ref<String> vmArgNameRef = new Ref<String>();
    final Integer result = new ConfigFileWrapper<Integer>() {
      @Nullable
      protected Integer doGet(Document doc) throws JDOMException, IOException {
        for (String xPathText : myFactory.getXPath((JBossLocalModel)model, doc)) {
          final XPath xPath = XPath.newInstance(xPathText);
          // Binds the ns prefix to whatever namespace URI the root element declares, so the
          // expressions match the file's own namespace.
          xPath.addNamespace("ns", doc.getRootElement().getNamespaceURI());
          final String port = xPath.valueOf(doc);

          if (!StringUtil.isEmpty(port)) {
            return JBossPortConfig.parsePort(port, model, vmArgNameRef);
          }
        }
        return null;
      }
    }.get(myConfigFile);
    // Stored even when nothing matched, which resets any earlier name to what the empty Ref holds.
    myVmArgName = vmArgNameRef.get();
    if (result == null) {
      // A missing port is signalled by MAX_VALUE, and no offset is added to it.
      return Integer.MAX_VALUE;
    }
    // For example, http port 8080 with port-offset 100 gives 8180; for factories built with
    // applyPortOffset false, getOffset returns 0.
    return result + myFactory.getOffset((JBossLocalModel)model);
  }

  /**
   * Only the single file this instance reads is stamped; the offset is looked up through its own
   * factory's config.
   */
  protected long getStamp(final JavaeeServerModel model) {
    return getStamp(myConfigFile);
  }

  /**
   * Each factory overrides one of the two overloads. The document-aware one delegates by default
   * to the model-only one, whose base version throws UnsupportedOperationException.
   */
  private static abstract class PortXPathProvider {
    public String[] getXPath(final JBossLocalModel serverModel, final Document doc) throws JDOMException, IOException {
      return getXPath(serverModel);
    }

    public String[] getXPath(final JBossLocalModel serverModel) {
      throw new UnsupportedOperationException();
    }
  }

  private static abstract class JBoss7PortFactoryBase extends PortXPathProvider implements JavaeePortConfig.Factory<JBossLocalModel>  {
    private final String myPortKindKey;
    private final boolean myApplyPortOffset;

    protected JBoss7PortFactoryBase(final String portKindKey, final boolean applyPortOffset) {
      myPortKindKey = portKindKey;
      myApplyPortOffset = applyPortOffset;
    }

    @NotNull
    public CachedConfig.Key createKey(final JBossLocalModel data) {
      // The cache key is made of home, port kind and VM arguments, plus the server group in domain
      // mode; two domain models that differ only in server group therefore get separate configs.
      String[] keyParts = {data.getHome(), myPortKindKey, "VM:" + data.getVmArguments()};
      return new CachedConfig.Key(data.isDomain() ? ArrayUtil.append(keyParts, data.getServerGroup()) : keyParts);
    }

    @NotNull
    public JavaeePortConfig createConfig(final JBossLocalModel data) {
      return new JBoss7PortConfig(this, getConfigFile(data));
    }

    protected static String getSocketBindingXPath(final String name) {
      return ("/ns:server/ns:socket-binding-group/ns:socket-binding[@name='" + name + "']/@port");
    }

    /**
     * Looks up the port offset through the offset factories, defaulting to 0. Those factories are
     * built with applyPortOffset false, so the nested lookup goes no deeper.
     */
    public int getOffset(final JBossLocalModel model) {
      return myApplyPortOffset ?
             get(model.isDomain() ? DOMAIN_OFFSET_FACTORY : OFFSET_FACTORY, model, 0) : 0;
    }

    /**
     * Decides which XML file the config reads: standalone config, domain config or domain host
     * file.
     */
    protected abstract File getConfigFile(final JBossLocalModel data);
  }

  private static abstract class JBoss7ConfigFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7ConfigFilePortFactory(final String portKindKey, final boolean applyPortOffset) {
      super(portKindKey, applyPortOffset);
    }

    protected File getConfigFile(final JBossLocalModel data) {
      return JBossVersion7Handler.getConfigFile(data);
    }
  }

  private static abstract class JBoss7DomainConfigFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7DomainConfigFilePortFactory(final String portKindKey, final boolean applyPortOffset) {
      super(portKindKey, applyPortOffset);
    }

    protected File getConfigFile(final JBossLocalModel data) {
      return JBossVersion7Handler.getDomainConfigFile(data);
    }
  }

  private static abstract class JBoss7DomainHostFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7DomainHostFilePortFactory(String portKindKey, final boolean applyPortOffset) {
      super(portKindKey, applyPortOffset);
    }

    protected File getConfigFile(final JBossLocalModel data) {
      return JBossVersion7Handler.getDomainHostFile(data);
    }
  }
}
