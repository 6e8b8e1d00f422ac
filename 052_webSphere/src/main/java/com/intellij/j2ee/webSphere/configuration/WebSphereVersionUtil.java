package com.intellij.j2ee.webSphere.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.openapi.diagnostic.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a WebSphere home's version from its files: a Liberty profile home has lib/versions/WebSphereApplicationServer.properties
 * (its product version key); a full profile home has properties/version/WAS.product (the version element of its product).
 */
public class WebSphereVersionUtil {
  private static final Logger LOG = Logger.getInstance(WebSphereVersionUtil.class);

  static final String LIBERTY_VERSION_FILE = "lib/versions/WebSphereApplicationServer.properties";
  static final String LIBERTY_VERSION_KEY = "com.ibm.websphere.productVersion";
  static final String FULL_VERSION_FILE = "properties/version/WAS.product";
  static final String PLG_PRODUCT_FILE = "properties/version/PLG.product";

  private WebSphereVersionUtil() {
  }

  /** The version of the server's home, or null where its home holds no readable version. */
  @Nullable
  public static WebSphereVersion createVersion(@Nullable ApplicationServer server) {
    ApplicationServerPersistentData data = server == null ? null : server.getPersistentData();
    return data instanceof JavaeePersistentData ? createVersion(((JavaeePersistentData)data).getHome()) : null;
  }

  /** The version of the home, or null where it holds no readable version file. */
  @Nullable
  public static WebSphereVersion createVersion(@Nullable String home) {
    if (home == null || home.isEmpty()) return null;
    File homeDir = new File(home);
    File libertyFile = new File(homeDir, LIBERTY_VERSION_FILE);
    if (libertyFile.isFile()) {
      try (InputStream input = new FileInputStream(libertyFile)) {
        Properties properties = new Properties();
        properties.load(input);
        String version = properties.getProperty(LIBERTY_VERSION_KEY);
        return version == null || version.trim().isEmpty() ? null : new WebSphereVersion(homeDir, version.trim(), true);
      }
      catch (IOException | IllegalArgumentException e) {
        LOG.info("cannot read " + libertyFile + ": " + e);
        return null;
      }
    }
    File fullFile = new File(homeDir, FULL_VERSION_FILE);
    if (fullFile.isFile()) {
      try {
        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = builder.build(fullFile);
        Element version = document.getRootElement().getChild("version");
        String text = version == null ? null : version.getTextTrim();
        return text == null || text.isEmpty() ? null : new WebSphereVersion(homeDir, text, false);
      }
      catch (JDOMException | IOException e) {
        LOG.info("cannot read " + fullFile + ": " + e);
        return null;
      }
    }
    return null;
  }

  /** The version of the server's home, as the integration gives it; an exception where the home holds none. */
  @NotNull
  public static String get(@NotNull JavaeePersistentData persistentData) throws Exception {
    WebSphereVersion version = createVersion(persistentData.getHome());
    if (version == null) {
      throw new Exception("No WebSphere version found under " + persistentData.getHome());
    }
    return version.getVersion();
  }

  /** Whether the home holds the web server plug-ins' product (a home that is no application server). */
  public static boolean isPlgProductExist(@Nullable String home) {
    return home != null && !home.isEmpty() && new File(home, PLG_PRODUCT_FILE).isFile();
  }
}
