/*
 * Resolves the management bind host of a local JBoss 7 server from its XML configuration and
 * caches the result per server setup. One of two static factories is picked by standalone or
 * domain mode, and each one supplies the config file and the XPath to the management interface's
 * inet-address value. getHost reads that attribute and passes it to parseHost, which replaces a
 * ${property:default} placeholder with the matching VM argument or with its default.
 */
package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.jboss.server.JBossLocalModel;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.server.JavaeeHostConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;
import com.intellij.util.ArrayUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBoss7HostConfig extends JavaeeHostConfig {

  private static final Pattern HOST_PATTERN = Pattern.compile(Pattern.quote("${") +
                                                              "(.+?)" +
                                                              "(" + Pattern.quote(":") +
                                                              "((\\d+)(.+?)))?" + Pattern.quote("}"));
  private static final String DEFAULT_ADDRESS = "127.0.0.1";

  private static final JBossHostFactoryBase STANDALONE_MANAGEMENT_BIND_ADDRESS = new JBossHostFactoryBase("Management") {
    @Override
    protected String getXPath() {
      return new String("ns:server/ns:interfaces/ns:interface[@name='management']/ns:inet-address/@value");
    }

    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getConfigFile(data);
    }
  };

  private static final JBossHostFactoryBase DOMAIN_MANAGEMENT_BIND_ADDRESS = new JBossHostFactoryBase("Management") {
    @Override
    protected String getXPath() {
      return new String("ns:host/ns:interfaces/ns:interface[@name='management']/ns:inet-address/@value");
    }

    @Override
    protected File getConfigFile(JBossLocalModel data) {
      return JBossVersion7Handler.getDomainHostFile(data);
    }
  };

  private final JBossHostFactoryBase myFactory;
  private final File myConfigFile;

  public JBoss7HostConfig(JBossHostFactoryBase factory, File configFile) {
    myFactory = factory;
    myConfigFile = configFile;
  }


  @Override
  protected long getStamp(JavaeeServerModel data) {
    return getStamp(myConfigFile);
  }

  @Nullable
  protected String getHost(JavaeeServerModel model) {
    String host = new JBossConfigProcessor<String>(myFactory.getXPath(), "") {
      @Override
      protected String process(XPath xpath, Document doc) throws JDOMException, IOException {
        // process yields null when the factory's XPath selects no attribute.
        Attribute attribute = (Attribute)xpath.selectSingleNode(doc);
        if (attribute == null) return null;
        return attribute.getValue();
      }
    }.get(myConfigFile);
    // The model must be a JBossLocalModel or the cast fails; the placeholder name is not needed
    // here, so a throwaway Ref receives it.
    return parseHost(host, (JBossLocalModel)model, new Ref<String>());
  }

  public static String getBindManagementHost(JBossLocalModel data) {
    // Domain mode reads the domain host file and standalone mode reads the server config;
    // DEFAULT_ADDRESS is handed to the inherited get.
    return get(data.isDomain() ? DOMAIN_MANAGEMENT_BIND_ADDRESS : STANDALONE_MANAGEMENT_BIND_ADDRESS, data, DEFAULT_ADDRESS);
  }

  @Contract("null, _, _ -> null")
  @Nullable
  public static String parseHost(@Nullable String host, JBossLocalModel data, Ref<String> vmPropPlaceholderRef) {
    if (host == null) {
      return null;
    }
    Matcher matcher = HOST_PATTERN.matcher(host);
    if (matcher.matches()) {
      // The placeholder name goes into the Ref even when no VM argument overrides it, so callers
      // can tell that the value came from a property.
      vmPropPlaceholderRef.set(matcher.group(1));
      String argument = data.getVmArgument(vmPropPlaceholderRef.get());
      if (argument != null) {
        return argument;
      }
      // Without a matching VM argument the default after the colon is used; for ${name} alone that
      // is null, so such a host resolves to null.
      host = matcher.group(3);
    }
    return host;
  }

  private static abstract class JBossHostFactoryBase implements JavaeeHostConfig.Factory<JBossLocalModel> {

    private final String myHostKindKey;

    JBossHostFactoryBase(String hostKindKey) {
      myHostKindKey = hostKindKey;
    }

    @NotNull
    @Override
    public CachedConfig.Key createKey(JBossLocalModel data) {
      // VM arguments are part of the key because parseHost resolves placeholders from them, and
      // domain mode adds the server group.
      String[] keyParts = new String[]{data.getHome(), myHostKindKey, "VM:" + data.getVmArguments()};
      return new CachedConfig.Key(data.isDomain() ? ArrayUtil.append(keyParts, data.getServerGroup()) : keyParts);
    }

    @NotNull
    @Override
    public JBoss7HostConfig createConfig(JBossLocalModel data) {
      return new JBoss7HostConfig(this, getConfigFile(data));
    }

    protected abstract String getXPath();

    protected abstract File getConfigFile(JBossLocalModel data);

  }
}
