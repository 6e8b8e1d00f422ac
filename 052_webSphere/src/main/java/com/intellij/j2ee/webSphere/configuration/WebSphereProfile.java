package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Arrays;

/** A full profile's folder; its cells are the folders under config/cells. */
public class WebSphereProfile {
  private final File myLocation;

  public WebSphereProfile(@NotNull File location) {
    myLocation = location;
  }

  public File getLocation() {
    return myLocation;
  }

  @NotNull
  public WebSphereCell[] getCells() {
    File[] dirs = WebSphereProfileUtil.listDirs(new File(myLocation, "config/cells"), dir -> true);
    return Arrays.stream(dirs).map(dir -> new WebSphereCell(this, dir)).toArray(WebSphereCell[]::new);
  }

  /** The server start script of the profile's bin folder. */
  public File getStartupScriptFile() {
    return new File(myLocation, "bin/" + script("startServer"));
  }

  /** The server stop script of the profile's bin folder. */
  public File getShutdownScriptFile() {
    return new File(myLocation, "bin/" + script("stopServer"));
  }

  private static String script(String name) {
    return name + (com.intellij.openapi.util.SystemInfo.isWindows ? ".bat" : ".sh");
  }

  /** The trust store an admin client of the profile uses: the one ssl.client.props names, else etc/trust.p12. */
  public File getClientTrustFile() {
    return sslStore("com.ibm.ssl.trustStore", "etc/trust.p12");
  }

  /** The key store an admin client of the profile uses: the one ssl.client.props names, else etc/key.p12. */
  public File getClientKeyFile() {
    return sslStore("com.ibm.ssl.keyStore", "etc/key.p12");
  }

  private File sslStore(String key, String otherwise) {
    java.util.Properties props = new java.util.Properties();
    try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(new File(myLocation, "properties/ssl.client.props").toPath())) {
      props.load(reader);
    }
    catch (java.io.IOException e) {
      return new File(myLocation, otherwise);
    }
    String path = props.getProperty(key);
    return path == null ? new File(myLocation, otherwise) : new File(path.trim().replace("${user.root}", myLocation.getPath()));
  }

  /**
   * The system properties an admin client of the profile needs: the URLs of its SSL and SOAP client settings
   * (properties/ssl.client.props, soap.client.props), those that exist, and the profile's folder as user.root.
   */
  public java.util.Map<String, String> getProperties() {
    java.util.Map<String, String> result = new java.util.LinkedHashMap<>();
    result.put("user.root", myLocation.getPath());
    File ssl = new File(myLocation, "properties/ssl.client.props");
    if (ssl.isFile()) result.put("com.ibm.SSL.ConfigURL", ssl.toURI().toString());
    File soap = new File(myLocation, "properties/soap.client.props");
    if (soap.isFile()) result.put("com.ibm.SOAP.ConfigURL", soap.toURI().toString());
    return result;
  }
}
