/*
 * Finds the naming, shutdown and HTTP ports of a local JBoss server by reading its XML
 * configuration files and adding any binding-set port offset. Each static factory builds a config
 * whose port handler picks the service name to look up and may supply direct (non-binding)
 * providers. getPort tries those direct providers first, then falls back to binding sources: the
 * binding provider set, ServiceBindingManager store files and mbean Port attributes, in a fixed
 * order where the first non-null result wins. Values written as ${name} or ${name:default} are
 * resolved against the model's VM arguments. getStamp folds the timestamps of every file
 * consulted, plus the offset, into one value.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.server.JavaeePortConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.javaee.oss.util.ConfigFileWrapper;
import com.intellij.javaee.oss.util.Version;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBossPortConfig extends JavaeePortConfig {
  // matches "${vmArgName}" or "${vmArgName:defaultPort}"
  private static final Pattern PORT_PATTERN = Pattern.compile(
    Pattern.quote("${") + "(.+?)(" + Pattern.quote(":") + "(\\d+))?" + Pattern.quote("}")
  );

  /**
   * The naming service handler has no direct providers, so this port always comes from the binding
   * sources.
   */
  private static final Factory<JBossLocalModel> DEFAULT_FACTORY = new JBossFactoryBase("Default") {
    public JBossPortHandler getPortHandler(JavaeeServerModel model) {
      return new DefaultPortHandler();
    }
  };

  /**
   * From major version 6 the shutdown port is read from the RMI JMX connector service entry; older
   * versions fall back to the naming service port, like the default factory.
   */
  private static final Factory<JBossLocalModel> SHUTDOWN_FACTORY = new JBossFactoryBase("Shutdown") {
    public JBossPortHandler getPortHandler(JavaeeServerModel model) {
      Version version = new Version(model.getVersion());
      if (version.getMajor() >= 6) {
        return new Version6OrAboveShutdownPortHandler();
      } else {
        return new DefaultPortHandler();
      }
    }
  };

  /**
   * Direct providers read the web server's server.xml first, and binding sources are used only if
   * that yields nothing or the model's default port.
   */
  private static final Factory<JBossLocalModel> HTTP_FACTORY = new JBossFactoryBase("Http") {
    public JBossPortHandler getPortHandler(JavaeeServerModel model) {
      return new HttpPortHandler();
    }
  };

  private final PortHandlerProvider myPortHandlerProvider;
  private final JBossConfigFileProvider myFileProvider;
  private final File config;
  private final File naming1;
  private final File naming2;
  private final File binding1;
  /**
   * Not final because JBossManagerBindingPortProvider assigns it as a side effect of reading
   * StoreURL, so getStamp sees the store file only after such a provider has run.
   */
  private File bindings;
  private final JBossBindingProviderSet myBindingProviderSet;
  private final String myServer;

  /**
   * Private; instances are made only through a factory's createConfig, which passes itself as the
   * handler provider.
   */
  private JBossPortConfig(final String home, final String server, PortHandlerProvider provider) {
    myServer = server;
    myPortHandlerProvider = provider;
    myFileProvider = new JBossConfigFileProvider(home, server);
    myBindingProviderSet = new JBossBindingProviderSet(myFileProvider);
    config = myFileProvider.getConfigFile("conf/jboss-service.xml");
    naming1 = myFileProvider.getConfigFile("deploy/naming-service.xml");
    naming2 = myFileProvider.getConfigFile("deploy/naming.sar/META-INF/jboss-service.xml");
    binding1 = myFileProvider.getConfigFile("deploy/binding-service.xml");
  }

  /**
   * A LinkedHashSet is needed because the config file appears in two binding providers, and
   * XOR-ing the same stamp twice would cancel it out.
   */
  protected long getStamp(final JavaeeServerModel data) {
    final Set<File> configFiles = new LinkedHashSet<File>();
    for (JBossPortProvider provider : getBindingProviders(data)) {
      configFiles.add(provider.getConfigFile());
    }
    for (JBossPortProvider provider : getNonBindingProviders(data)) {
      configFiles.add(provider.getConfigFile());
    }
    long stamp = myBindingProviderSet.getStamp();
    // The offset is mixed in so that switching binding sets changes the stamp even when no file
    // changed.
    stamp ^= getOffset(data);
    for (File nextFile : configFiles) {
      stamp ^= getStamp(nextFile);
    }
    stamp ^= getStamp(bindings);
    return stamp;
  }

  protected int getPort(final JavaeeServerModel model) {
    final int nonBindingPort = doGetPort(getNonBindingProviders(model));
    // The default port counts as "not found" here, so an explicitly configured default can still
    // be overridden by a binding-set value.
    if (nonBindingPort == Integer.MAX_VALUE || nonBindingPort == model.getDefaultPort()) {
      final List<JBossPortProvider> providers = new ArrayList<JBossPortProvider>();
      // This synthetic provider has no config file of its own and asks the binding provider set,
      // using the current handler, before the file-based binding providers are tried.
      providers.add(new JBossBindingPortProvider(model, null) {
        public Integer getPort() {
          return myBindingProviderSet.get(new JBossBindingGetter<Integer>() {
            public Integer get(JBossBindingProvider provider) {
              return provider.getPort(myPortHandlerProvider.getPortHandler(model), model);
            }
          });
        }
      });
      providers.addAll(getBindingProviders(model));

      final int bindingPort = doGetPort(providers);
      // With no binding result, the non-binding value is returned, which may itself be
      // Integer.MAX_VALUE or the default port.
      if (bindingPort == Integer.MAX_VALUE) {
        return nonBindingPort;
      } else {
        final int portOffset = getOffset(model);
        // Integer.MAX_VALUE from getOffset marks an invalid binding set and is passed through;
        // otherwise, for example, binding port 1099 with offset 100 yields 1199.
        return portOffset == Integer.MAX_VALUE ? Integer.MAX_VALUE : bindingPort + portOffset;
      }
    } else {
      return nonBindingPort;
    }
  }

  /**
   * Returns the first non-null port in list order, or Integer.MAX_VALUE as the "not found"
   * sentinel.
   */
  private static int doGetPort(final List<JBossPortProvider> providers) {
    for (JBossPortProvider provider : providers) {
      Integer result = provider.getPort();
      if (result != null) {
        return result;
      }
    }
    return Integer.MAX_VALUE;
  }

  @Nullable
  public static Integer parsePort(String port, JavaeeServerModel model) {
    return parsePort(port, model, new Ref<String>());
  }

  /**
   * For "${jboss.web.port:8080}" the name "jboss.web.port" goes into vmArgName; if that VM
   * argument parses as 9090 the result is 9090, otherwise the default 8080 is parsed. A plain
   * "8080" skips the pattern and vmArgName stays unset.
   */
  @Nullable
  public static Integer parsePort(String port, JavaeeServerModel model, Ref<String> vmArgName) {
    final Matcher matcher = PORT_PATTERN.matcher(port);
    if (matcher.matches()) {
      vmArgName.set(matcher.group(1));
      final Integer vmArg = safeParseInt(model.getVmArgument(vmArgName.get()));
      if (vmArg != null) {
        return vmArg;
      }
      port = matcher.group(3);
    }
    return safeParseInt(port);
  }

  /**
   * Integer.MAX_VALUE is the fallback handed to the base class lookup, the same sentinel used for
   * "no port found".
   */
  public static int getDefault(JBossLocalModel model) {
    return get(DEFAULT_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getShutdown(JBossLocalModel model) {
    return get(SHUTDOWN_FACTORY, model, Integer.MAX_VALUE);
  }

  public static int getHttp(JBossLocalModel model) {
    return get(HTTP_FACTORY, model, Integer.MAX_VALUE);
  }

  /**
   * An explicit BINDING_SET_NAME takes precedence over the one currently configured on the server.
   * When neither is set the offset is 0; a name that is not among the readable binding sets, or
   * unreadable sets, raises a configuration error.
   */
  public static int checkOffset(JBossLocalModel model) throws RuntimeConfigurationError {
    String bindingSetName = model.BINDING_SET_NAME;
    if (StringUtil.isEmpty(bindingSetName)) {
      bindingSetName = JBossBindingConfig.getCurrentBindingSetName(model);
    }
    if (!StringUtil.isEmpty(bindingSetName)) {
      List<JBossBindingSet> bindingSets = JBossBindingConfig.getBindingSets(model);
      if (bindingSets == null) {
        throw new RuntimeConfigurationError(JBossBundle.getText("JBossLocalModel.error.binding"));
      }
      for (JBossBindingSet bindingSet : bindingSets) {
        if (bindingSet.getName().equals(bindingSetName)) {
          return bindingSet.getPortsOffset();
        }
      }
      throw new RuntimeConfigurationError(JBossBundle.getText("JBossLocalModel.error.binding"));
    }

    return 0;
  }

  /**
   * The cast means the model must be a JBossLocalModel; configuration errors become the
   * Integer.MAX_VALUE sentinel.
   */
  private static int getOffset(JavaeeServerModel model) {
    try {
      return checkOffset((JBossLocalModel)model);
    }
    catch (RuntimeConfigurationError error) {
      return Integer.MAX_VALUE;
    }
  }

  /**
   * Order matters because doGetPort takes the first hit: conf/jboss-service.xml through both
   * lookup styles, then binding-service.xml, naming-service.xml and the naming.sar descriptor.
   */
  private List<JBossPortProvider> getBindingProviders(final JavaeeServerModel model) {
    return Arrays.asList(
      new JBossManagerBindingPortProvider(model, config),
      new JBossServiceNameBindingPortProvider(model, config),

      new JBossManagerBindingPortProvider(model, binding1),
      new JBossServiceNameBindingPortProvider(model, naming1),
      new JBossServiceNameBindingPortProvider(model, naming2)
    );
  }

  /**
   * The handler is obtained from the model on each call, so for the shutdown factory the model's
   * version decides which providers apply.
   */
  private List<JBossPortProvider> getNonBindingProviders(final JavaeeServerModel model) {
    return myPortHandlerProvider.getPortHandler(model).getPortProviders(this, model);
  }

  private String getServiceName(final JavaeeServerModel model) {
    return myPortHandlerProvider.getPortHandler(model).getServiceName();
  }

  private static abstract class JBossFactoryBase implements Factory<JBossLocalModel>, PortHandlerProvider {
    private final String myPortKindKey;

    protected JBossFactoryBase(final String portKindKey) {
      myPortKindKey = portKindKey;
    }

    @NotNull
    public CachedConfig.Key createKey(JBossLocalModel data) {
      // VM arguments are part of the key because parsePort resolves ${...} placeholders from them,
      // so different arguments must not share a cached config.
      return new CachedConfig.Key(new String[]{data.getHome(), data.SERVER, myPortKindKey, "VM:" + data.getVmArguments()});
    }

    @NotNull
    public JavaeePortConfig createConfig(JBossLocalModel data) {
      return new JBossPortConfig(data.getHome(), data.SERVER, this);
    }
  }

  private static interface PortHandlerProvider {
    JBossPortHandler getPortHandler(JavaeeServerModel model);
  }

  private static class DefaultPortHandler implements JBossPortHandler {
    public String getServiceName() {
      return "jboss:service=Naming";
    }

    public boolean checkBindingName() {
      return true;
    }

    public List<JBossPortProvider> getPortProviders(final JBossPortConfig portConfig, final JavaeeServerModel model) {
      return Collections.emptyList();
    }
  }

  private static class Version6OrAboveShutdownPortHandler implements JBossPortHandler {
    public String getServiceName() {
      return "jboss.remoting:service=JMXConnectorServer,protocol=rmi";
    }

    public boolean checkBindingName() {
      return false;
    }

    public List<JBossPortProvider> getPortProviders(final JBossPortConfig portConfig, final JavaeeServerModel model) {
      return Collections.emptyList();
    }
  }

  private static class HttpPortHandler implements JBossPortHandler {
    public String getServiceName() {
      return "jboss.web:service=WebServer";
    }

    public boolean checkBindingName() {
      return false;
    }

    public List<JBossPortProvider> getPortProviders(final JBossPortConfig portConfig, final JavaeeServerModel model) {
      // Three web deployer layouts are probed; the first two select the HTTP/1.1 connector, while
      // the tomcat55 layout selects a connector with no protocol attribute.
      final String protocol1dot1 = "@protocol='HTTP/1.1'";
      final String noProtocol = "not(@protocol)";
      return Arrays.asList(
        new JBossHttpPortProvider(portConfig, model, "jbossweb.sar", protocol1dot1),
        new JBossHttpPortProvider(portConfig, model, "jboss-web.deployer", protocol1dot1),
        new JBossHttpPortProvider(portConfig, model, "jbossweb-tomcat55.sar", noProtocol)
      );
    }
  }

  /**
   * Shares the owning config and model so subclasses resolve placeholders and the service name
   * against the same model they were created for.
   */
  private static abstract class JBossPortProviderBase implements JBossPortProvider  {
    private final JBossPortConfig myPortConfig;
    private final JavaeeServerModel myModel;

    protected JBossPortProviderBase(final JBossPortConfig portConfig, final JavaeeServerModel model) {
      myPortConfig = portConfig;
      myModel = model;
    }

    public JBossPortConfig getPortConfig() {
      return myPortConfig;
    }

    @Nullable
    protected Integer parse(String value) {
      return parsePort(value, myModel);
    }

    protected String getServiceName() {
      return getPortConfig().getServiceName(myModel);
    }
  }

  private static class JBossHttpPortProvider extends JBossPortProviderBase {
    private final String myConfigArtifactName;
    private final String myProtocolCondition;

    JBossHttpPortProvider(final JBossPortConfig portConfig,
                          final JavaeeServerModel model,
                          final String configArtifactName,
                          final String protocolCondition) {
      super(portConfig, model);
      myConfigArtifactName = configArtifactName;
      myProtocolCondition = protocolCondition;
    }

    @Nullable
    public Integer getPort() {
      return new ConfigFileWrapper<Integer>() {
        @Nullable
        protected Integer doGet(Element rootElement) throws JDOMException {
          // For the HTTP/1.1 case the path is
          // /Server/Service[@name='jboss.web']/Connector[@protocol='HTTP/1.1' and
          // not(@secure)]/@port, which excludes secure connectors.
          final String xPathText =
            "/Server/Service[@name='jboss.web']/Connector[" + myProtocolCondition + " and not(@secure)]/@port";
          final XPath xPath = XPath.newInstance(xPathText);
          final String port = xPath.valueOf(rootElement.getDocument());
          return parse(port);
        }
      }.get(getConfigFile());
    }

    public File getConfigFile() {
      // For example "jbossweb.sar" resolves "deploy/jbossweb.sar/server.xml" under the server
      // directory through the shared file provider.
      final String configFilePath = "deploy/" + myConfigArtifactName + "/server.xml";
      return getPortConfig().myFileProvider.getConfigFile(configFilePath);
    }
  }

  /**
   * An inner class so its subclasses can reach the enclosing config's home, server name, bindings
   * field and binding provider set.
   */
  private abstract class JBossBindingPortProvider extends JBossPortProviderBase {
    private final File myConfigFile;

    private JBossBindingPortProvider(JavaeeServerModel model, File configFile) {
      super(JBossPortConfig.this, model);
      myConfigFile = configFile;
    }

    public File getConfigFile() {
      return myConfigFile;
    }
  }

  private class JBossManagerBindingPortProvider extends JBossBindingPortProvider {
    private JBossManagerBindingPortProvider(JavaeeServerModel model, File configFile) {
      super(model, configFile);
    }

    @Nullable
    public Integer getPort() {
      return new ConfigFileWrapper<Integer>() {
        @Nullable
        protected Integer doGet(Element rootElement) {
          // Looks for the ServiceBindingManager mbean whose StoreURL points at an external
          // bindings file.
          Element bean = getChild(rootElement, "mbean", "name", "jboss.system:service=ServiceBindingManager");
          if (bean != null) {
            Element attribute = getChild(bean, "attribute", "name", "StoreURL");
            if (attribute != null) {
              // ${jboss.home.url} is replaced with the server home before the path is used, and
              // the result is kept in the shared field for getStamp.
              bindings = new File(attribute.getTextTrim().replace("${jboss.home.url}", myFileProvider.getHome()));
              Element name = getChild(bean, "attribute", "name", "ServerName");
              // The store file is read only if it exists and the mbean names a ServerName, with
              // ${jboss.server.name} replaced by this config's server name.
              if (bindings.exists() && name != null) {
                return JBossManagerBindingPortProvider.this.doGetPort(bindings, name.getTextTrim().replace("${jboss.server.name}", myServer));
              }
            }
          }
          return null;
        }
      }.get(getConfigFile());
    }

    @Nullable
    private Integer doGetPort(final File file, @NonNls final String name) {
      return new ConfigFileWrapper<Integer>() {
        @Nullable
        protected Integer doGet(Element rootElement) {
          final Element server = getChild(rootElement, "server", "name", name);
          if (server != null) {
            // Within the named server, the service-config entry is selected by the handler's
            // service name, for example "jboss:service=Naming" for the default port.
            final Element service = getChild(server, "service-config", "name", JBossManagerBindingPortProvider.this.getServiceName());
            if (service != null) {
              // The port is the port attribute of the binding child, run through parse so
              // placeholders resolve.
              return JBossManagerBindingPortProvider.this.parse(service.getChild("binding").getAttributeValue("port"));
            }
          }
          return null;
        }
      }.get(file);
    }
  }

  private class JBossServiceNameBindingPortProvider extends JBossBindingPortProvider {
    private JBossServiceNameBindingPortProvider(JavaeeServerModel model, File configFile) {
      super(model, configFile);
    }

    @Nullable
    public Integer getPort() {
      return new ConfigFileWrapper<Integer>() {
        @Nullable
        protected Integer doGet(Element rootElement) {
          // Here the mbean itself is named by the handler's service name, and its Port attribute
          // holds the value directly.
          Element bean = getChild(rootElement, "mbean", "name", JBossServiceNameBindingPortProvider.this.getServiceName());
          if (bean != null) {
            Element attribute = getChild(bean, "attribute", "name", "Port");
            if (attribute != null) {
              return JBossServiceNameBindingPortProvider.this.parse(attribute.getTextTrim());
            }
          }
          return null;
        }
      }.get(getConfigFile());
    }
  }
}
