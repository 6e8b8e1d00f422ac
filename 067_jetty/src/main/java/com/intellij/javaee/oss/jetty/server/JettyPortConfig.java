/*
 * Finds Jetty's HTTP port, trying a VM argument first, then the ini files in the work directory,
 * then the default attribute in the version's HTTP port XML file. Integer.MAX_VALUE marks "not
 * found" in the ini and XML lookups, so each step falls through to the next on that value. Results
 * are cached through a factory keyed by home and VM arguments, and getStamp folds together the
 * modification stamps of the XML file and every ini file.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.server.JavaeePortConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.javaee.oss.util.ConfigFileWrapper;

import java.io.File;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;
import org.jetbrains.annotations.NotNull;

public class JettyPortConfig extends JavaeePortConfig {
  private static final String PORT_PROPERTY = "jetty.port";
  private static final String HTTP_PORT_PROPERTY = "jetty.http.port";

  private static final Factory<JettyLocalModel> DEFAULT_FACTORY = new JettyFactory();

  /**
   * Hands the model's default port to the inherited cached lookup together with the shared
   * factory.
   */
  public static int getHttp(JettyLocalModel data) {
    return get(DEFAULT_FACTORY, data, data.getDefaultPort());
  }

  /**
   * Versions without an ini file skip the scan and report MAX_VALUE so the XML file is tried.
   */
  private static int doGetIniPort(JettyLocalModel data) {
    return data.getVersionHandler().hasIniFile() ?
        new JettyIniPortScanner(data.getWorkDir()).getPort() :
        Integer.MAX_VALUE;
  }

  private static int doGetConfigPort(JettyLocalModel data) {
    Integer configPort = new ConfigFileWrapper<Integer>() {
      @Override
      protected Integer doGet(Element rootElement) throws JDOMException {
        // Takes the default attribute of a jetty.port or jetty.http.port Property set on a "port"
        // Set inside the Configure/Call/Arg/New chain.
        String port =
            XPath.newInstance(
                "/Configure/Call/Arg/New/Set[@name='port']/Property[@name='jetty.port' or @name='jetty.http.port']/@default")
                .valueOf(rootElement.getDocument());
        return safeParseInt(port);
      }
    }.get(getConfigFile(data));
    // An unparsable or absent value becomes MAX_VALUE.
    return configPort != null ? configPort : Integer.MAX_VALUE;
  }

  private static File getConfigFile(JettyLocalModel data) {
    return new File(data.getHome(), data.getVersionHandler().getHttpPortConfigFilePath());
  }

  @Override
  protected long getStamp(JavaeeServerModel data) {
    JettyLocalModel jettyData = (JettyLocalModel)data;
    // XORs the XML file's stamp with each ini file's stamp, so touching any of them changes the
    // result the cache compares.
    long result = getStamp(getConfigFile(jettyData));
    for (File iniFile : JettyIniScanner.getIniFiles(jettyData.getWorkDir())) {
      result ^= getStamp(iniFile);
    }
    return result;
  }

  protected int getPort(JavaeeServerModel data) {
    JettyLocalModel jettyData = (JettyLocalModel)data;
    // Jetty 9.3 and later read jetty.http.port from the VM arguments, earlier versions jetty.port;
    // a parsable value wins over every file.
    Integer vmPort = safeParseInt(data.getVmArgument(jettyData.isJetty93Plus() ? HTTP_PORT_PROPERTY : PORT_PROPERTY));
    if (vmPort != null) {
      return vmPort;
    }
    int port = doGetIniPort(jettyData);
    // If the ini scan finds nothing, the XML value is used, which itself can still be MAX_VALUE.
    return port == Integer.MAX_VALUE ? doGetConfigPort(jettyData) : port;
  }

  private static class JettyIniPortScanner {
    private final String myWorkDir;
    private final JettyIniPortProcessor myDefaultIniProcessor;

    JettyIniPortScanner(final String workDir) {
      myWorkDir = workDir;
      myDefaultIniProcessor = new JettyIniPortProcessor(myWorkDir);
    }

    /**
     * The first ini file that sets a port wins; if none does, the work directory's default ini
     * file is read.
     */
    public Integer getPort() {
      for (File iniFile : JettyIniScanner.getIniFiles(myWorkDir)) {
        JettyIniPortProcessor iniPortProcessor = new JettyIniPortProcessor(iniFile);
        Integer port = iniPortProcessor.getPort();
        if (port != Integer.MAX_VALUE) {
          return port;
        }
      }
      return myDefaultIniProcessor.getPort();
    }
  }

  private static class JettyIniPortProcessor extends JettyIniProcessor {
    private Integer myPort = Integer.MAX_VALUE;

    JettyIniPortProcessor(final String workDir) {
      super(workDir);
    }

    JettyIniPortProcessor(File iniFile) {
      super(iniFile);
    }

    public Integer getPort() {
      process();
      return myPort;
    }

    @Override
    protected void processParameter(String paramName, String paramValue) {
      // Either name is accepted, and a later matching line overwrites an earlier one; a
      // non-numeric value makes parseInt throw.
      if (PORT_PROPERTY.equals(paramName) || HTTP_PORT_PROPERTY.equals(paramName)) {
        myPort = Integer.parseInt(paramValue);
      }
    }
  }

  private static class JettyFactory implements Factory<JettyLocalModel> {
    @Override
    @NotNull
    public CachedConfig.Key createKey(JettyLocalModel data) {
      // Including the VM arguments in the key gives a fresh config whenever they change, since
      // they can override the port.
      return new CachedConfig.Key(data.getHome(), "VM:" + data.getVmArguments());
    }

    @Override
    @NotNull
    public JavaeePortConfig createConfig(JettyLocalModel data) {
      return new JettyPortConfig();
    }
  }
}
