/*
 * Locates WebSphere Liberty files under a server home: scripts in bin, and the servers directory,
 * whose subfolders holding server.xml give the available server names. getServersDir first
 * resolves the user directory from the environment or from the home's etc/server.env, then falls
 * back to usr/servers.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.server.JavaeeServerHomeProvider;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class WebSphereLibertyFilesProvider extends JavaeeServerHomeProvider {
  private static final Logger LOG = Logger.getInstance(JavaeeServerModel.class);

  protected static final String SERVER_CONFIG_FILE = "server.xml";
  protected static final String SERVER_ENV_FILE = "server.env";
  protected static final String WLP_USER_DIR_ENV_VAR_NAME = "WLP_USER_DIR";
  protected static final String SERVERS_DIR = "/servers";

  public WebSphereLibertyFilesProvider(final ApplicationServer server) {
    super(server);
  }

  public WebSphereLibertyFilesProvider(final JavaeeServerModel model) {
    super(model);
  }

  protected final File getServersDir() {
    // Starts from the process environment; a readable server.env below replaces this value.
    String customLocation = System.getenv(WLP_USER_DIR_ENV_VAR_NAME);
    // read WLP_USER_DIR from server.env
    File serverEnv = new File(getPathUnderHome("etc"), SERVER_ENV_FILE);
    if (serverEnv.exists()) {
      // read servers dir from server.env
      try (FileInputStream input = new FileInputStream(serverEnv)) {
        Properties props = new Properties();
        props.load(input);
        // If server.env exists but lacks WLP_USER_DIR, this sets customLocation to null, so any
        // environment value is dropped and the default directory is used.
        customLocation = props.getProperty(WLP_USER_DIR_ENV_VAR_NAME);
      }
      catch (IOException e) {
        // On a read failure, the environment value, if any, is kept.
        LOG.debug(e);
      }
    }
    // For example, WLP_USER_DIR=/opt/wlp/usr gives /opt/wlp/usr/servers; a null or empty value
    // falls back to usr/servers under the home.
    return StringUtil.isNotEmpty(customLocation) ? new File(customLocation, SERVERS_DIR) : getPathUnderHome("usr" + SERVERS_DIR);
  }

  /**
   * Returns file for particular script in bin directory.
   *
   * @param script a script name relative to bin directory.
   * @return a file object
   */
  public File getScriptPath(String script) {
    return getPathUnderHome("bin/" + script);
  }

  private static File getServerConfigFile(final File serverDir) {
    return new File(serverDir, SERVER_CONFIG_FILE);
  }

  public List<String> getServerNames() {
    List<String> result = new ArrayList<>();
    // listFiles returns null when the directory is missing or unreadable, and that case yields an
    // empty list.
    final File[] serverDirs = getServersDir().listFiles(file -> file.isDirectory() && getServerConfigFile(file).exists());
    if (serverDirs != null) {
      for (File serverDir : serverDirs) {
        result.add(serverDir.getName());
      }
    }
    return result;
  }

}
