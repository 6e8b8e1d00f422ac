/*
 * Resolves the ports of a JBoss 7-style server by evaluating XPath expressions against its XML
 * configuration. The ports covered are native, HTTP and HTTPS management, HTTP, and the
 * socket-binding port offset. Each static factory names a port kind, picks the file to read
 * (standalone config, domain config or domain host file) and supplies candidate XPaths. The public
 * getters choose the domain or standalone factory from isDomain() and ask the inherited cache for
 * the port. A JBoss7PortConfig instance binds one factory to one file: getPort evaluates that
 * factory's XPaths in order, parses the first non-empty value and, for factories flagged to do so,
 * adds the offset found through the offset factories.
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
   * The native-interface's own port attribute is tried before the management-native socket
   * binding, because getPort stops at the first XPath with a non-empty value.
   */
  private static final JBoss7PortFactoryBase NATIVE_MANAGEMENT_FACTORY = new JBoss7ConfigFilePortFactory("Management", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:server/ns:management/ns:management-interfaces/ns:native-interface[@interface='management']/@port",
        getSocketBindingXPath("management-native")
      };
    }
  };

  /**
   * Domain management factories read the host file and pass false, so no port offset is added; the
   * nested socket element form is tried before the attribute-on-interface form.
   */
  private static final JBoss7PortFactoryBase DOMAIN_NATIVE_MANAGEMENT_FACTORY = new JBoss7DomainHostFilePortFactory("domainManagement", false) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:host/ns:management/ns:management-interfaces/ns:native-interface/ns:socket[@interface='management']/@port",
        "/ns:host/ns:management/ns:management-interfaces/ns:native-interface[@interface='management']/@port"
      };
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
        "/ns:host/ns:management/ns:management-interfaces/ns:http-interface[@interface='management']/@port"
      };
    }
  };

  /**
   * HTTPS management in a domain comes from the secure-port attribute of the same http-interface
   * element that the HTTP management factory reads port from.
   */
  private static final JBoss7PortFactoryBase DOMAIN_HTTPS_MANAGEMENT_FACTORY = new JBoss7DomainHostFilePortFactory("domainManagement-https", false) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {
        "/ns:host/ns:management/ns:management-interfaces/ns:http-interface/ns:socket[@interface='management']/@secure-port",
        "/ns:host/ns:management/ns:management-interfaces/ns:http-interface[@interface='management']/@secure-port"
      };
    }
  };

  private static final JBoss7PortFactoryBase HTTP_FACTORY = new JBoss7ConfigFilePortFactory("HTTP", true) {
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[] {getSocketBindingXPath("http")};
    }
  };


  /**
   * Two lookups in the domain config file: first the socket-binding-group that the model's server
   * group references, then the http binding's port inside that group. For example, server group g1
   * with ref b1 gives an XPath selecting socket-binding 'http' under group b1. The offset comes
   * from the host file through DOMAIN_OFFSET_FACTORY.
   */
  private static final JBoss7PortFactoryBase DOMAIN_HTTP_FACTORY = new JBoss7DomainConfigFilePortFactory("domainHTTP", true) {
    public String[] getXPath(final JBossLocalModel serverModel, final Document doc) throws JDOMException, IOException {
      final String path = "ns:domain/ns:server-groups/ns:server-group[@name='" + serverModel.getServerGroup() + "']/ns:socket-binding-group/@ref";
      String socketBindingGroup = new JBossConfigProcessor<String>(path, "") {
        @Override
        protected String process(final XPath xpath, final Document doc) throws JDOMException, IOException {
          // The path ends in @ref, so the selected node is the Attribute whose value names the
          // socket-binding group.
          return ((Attribute) xpath.selectSingleNode(doc)).getValue();
        }
      }.get(doc);
      return new String[]{
        "/ns:domain/ns:socket-binding-groups/ns:socket-binding-group[@name='" + socketBindingGroup + "']/ns:socket-binding[@name='http']/@port"
      };
    }
  };

  /**
   * Offset factories pass false because getOffset itself calls get() on them; with true, each
   * offset lookup would ask for its own offset again.
   */
  private static final JBoss7PortFactoryBase OFFSET_FACTORY = new JBoss7ConfigFilePortFactory("offset", false) {
    @Override
    public String[] getXPath(final JBossLocalModel serverModel) {
      return new String[]{"/ns:server/ns:socket-binding-group/@port-offset"};
    }
  };

  private static final JBoss7PortFactoryBase DOMAIN_OFFSET_FACTORY = new JBoss7DomainHostFilePortFactory("domainOffset", false) {
    @Override
    public String[] getXPath(JBossLocalModel serverModel) {
      // Takes the first server of the model's group in the host file ([1] is 1-based in XPath),
      // trying socket-bindings before socket-binding-group for its port-offset.
      String serverXPath = "/ns:host/ns:servers/ns:server[@group='" + serverModel.getServerGroup() + "'][1]";
      return new String []{serverXPath + "/ns:socket-bindings/@port-offset", serverXPath + "/ns:socket-binding-group/@port-offset"};
    }
  };

  /**
   * dflt is handed to the inherited get as the value to use when it yields no port.
   */
  private static int get(Factory<JBossLocalModel> domainFactory, Factory<JBossLocalModel> simpleFactory,  JBossLocalModel model, int dflt) {
    return get(model.isDomain() ? domainFactory : simpleFactory, model, dflt);
  }

  /**
   * Management ports default to Integer.MAX_VALUE, the same value getPort returns when none of its
   * XPaths match.
   */
  public static int getNativeManagement(JBossLocalModel model) {
    return get(DOMAIN_NATIVE_MANAGEMENT_FACTORY, NATIVE_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttpManagement(JBossLocalModel model) {
    return get(DOMAIN_HTTP_MANAGEMENT_FACTORY, HTTP_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttpsManagement(JBossLocalModel model) {
    return get(DOMAIN_HTTPS_MANAGEMENT_FACTORY, HTTPS_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  /**
   * Always uses the domain HTTPS factory, whatever isDomain() says.
   */
  public static int getDomainHttpsManagement(JBossLocalModel model) {
    return get(DOMAIN_HTTPS_MANAGEMENT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttp(JBossLocalModel model) {
    return get(DOMAIN_HTTP_FACTORY, HTTP_FACTORY, model, model.getDefaultPort());
  }

  /**
   * Returns the VM argument name stored by the offset config's last getPort; null if get yields no
   * config or parsePort left the Ref empty.
   */
  public static String getOffsetVmArgumentName(JBossLocalModel model) {
    JBoss7PortConfig config = (JBoss7PortConfig) get(OFFSET_FACTORY, model);
    return config == null ? null : config.myVmArgName;
  }


  private final JBoss7PortFactoryBase myFactory;
  private final File myConfigFile;
  /**
   * Overwritten on every getPort call with whatever parsePort put into the Ref, so it may become
   * null.
   */
  private String myVmArgName;

  public JBoss7PortConfig(final JBoss7PortFactoryBase factory, final File configFile) {
    myFactory = factory;
    myConfigFile = configFile;
  }

  protected int getPort(final JavaeeServerModel model) {
    Ref<String> vmArgNameRef = new Ref<String>();
    Integer result = new ConfigFileWrapper<Integer>() {
      @Nullable
      protected Integer doGet(final Document doc) throws JDOMException, IOException {
        // Calls the two-argument getXPath so DOMAIN_HTTP_FACTORY can read the document; the other
        // factories fall through to their one-argument override.
        for (String xPathText : myFactory.getXPath((JBossLocalModel) model, doc)) {
          XPath xPath = XPath.newInstance(xPathText);
          // Binds the ns prefix to whatever namespace the root element declares, so the same
          // XPaths match files of any schema namespace.
          xPath.addNamespace("ns", doc.getRootElement().getNamespaceURI());
          final String port = xPath.valueOf(doc);
          if (!StringUtil.isEmpty(port)) {
            return JBossPortConfig.parsePort(port, model, vmArgNameRef);
          }
        }
        return null;
      }
    }.get(myConfigFile);
    myVmArgName = vmArgNameRef.get();
    // A missing port yields Integer.MAX_VALUE, and no offset is added to it.
    if (result == null) {
      return Integer.MAX_VALUE;
    }
    // For example, if parsePort yields 8080 and the offset lookup yields 100, the port is 8180;
    // factories built with false add 0.
    return result.intValue() + myFactory.getOffset((JBossLocalModel) model);
  }

  /**
   * Only this config's own file decides staleness; the offset is cached separately under the
   * offset factory's key.
   */
  protected long getStamp(final JavaeeServerModel model) {
    return getStamp(myConfigFile);
  }

  /**
   * getPort calls the two-argument form, which defaults to the one-argument form, and that one
   * throws. Every factory must therefore override one of the two.
   */
  private static abstract class PortXPathProvider {
    public String[] getXPath(final JBossLocalModel serverModel, Document doc) throws JDOMException, IOException {
      return getXPath(serverModel);
    }

    public String[] getXPath(final JBossLocalModel serverModel) {
      throw new UnsupportedOperationException();
    }
  }

  private static abstract class JBoss7PortFactoryBase extends PortXPathProvider implements Factory<JBossLocalModel> {
    private final String myPortKindKey;
    private final boolean myApplyPortOffset;

    protected JBoss7PortFactoryBase(final String portKindKey, final boolean isApplyPortOffset) {
      myPortKindKey = portKindKey;
      myApplyPortOffset = isApplyPortOffset;
    }

    @NotNull
    public Key createKey(JBossLocalModel data) {
      // The VM arguments are part of the key, so a change to them, or to the domain server group,
      // gives a separate cached config.
      String[] data_ =
        new String[]{data.getHome(), myPortKindKey, "VM:" + data.getVmArguments()};
      return new Key(data.isDomain() ? ArrayUtil.append(data_, data.getServerGroup()) : data_);
    }

    @NotNull
    public JavaeePortConfig createConfig(final JBossLocalModel data) {
      return new JBoss7PortConfig(this, getConfigFile(data));
    }

    protected static String getSocketBindingXPath(String name) {
      return "/ns:server/ns:socket-binding-group/ns:socket-binding[@name='" + name + "']/@port";
    }

    /**
     * Offset defaults to 0 when the offset lookup yields nothing.
     */
    public int getOffset(JBossLocalModel model) {
      return myApplyPortOffset ? get(model.isDomain() ? DOMAIN_OFFSET_FACTORY : OFFSET_FACTORY, model, 0) : 0;
    }

    protected abstract File getConfigFile(JBossLocalModel data);
  }

  private static abstract class JBoss7ConfigFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7ConfigFilePortFactory(final String portKindKey, final boolean isApplyPortOffset) {
      super(portKindKey, isApplyPortOffset);
    }

    /**
     * Standalone factories read the file given by JBossVersion7Handler.getConfigFile; the two
     * sibling classes differ only in reading the domain config or domain host file.
     */
    protected File getConfigFile(JBossLocalModel data) {
       return JBossVersion7Handler.getConfigFile(data);
    }
  }

  private static abstract class JBoss7DomainConfigFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7DomainConfigFilePortFactory(final String portKindKey, final boolean isApplyPortOffset) {
      super(portKindKey, isApplyPortOffset);
    }

    protected File getConfigFile(JBossLocalModel data) {
       return JBossVersion7Handler.getDomainConfigFile(data);
    }
  }


  private static abstract class JBoss7DomainHostFilePortFactory extends JBoss7PortFactoryBase {
    protected JBoss7DomainHostFilePortFactory(final String portKindKey, final boolean isApplyPortOffset) {
      super(portKindKey, isApplyPortOffset);
    }

    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getDomainHostFile(data);
    }
  }
}
