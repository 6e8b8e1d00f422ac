/*
 * Static helpers for Jetty setup: they find or add the "contextPath" Set element in a facet's
 * Jetty web descriptor, convert between module names and module file paths, and pick the working
 * directory from the server version. Descriptor lookups go through the Jetty integration's
 * descriptors manager. getOrCreateContextRoot searches without a write lock and enters a write
 * action only when it has to add an element.
 */
package com.intellij.javaee.oss.jetty;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.oss.jetty.model.JettyConfigSetElement;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.jetty.server.JettyIntegration;
import com.intellij.javaee.oss.util.Version;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JettyUtil {
  @NonNls public static final String MAIN_CONFIG_PATH = "etc/jetty.xml";
  @NonNls public static final String JMX_CONFIG_PATH = "etc/jetty-jmx.xml" ;
  @NonNls public static final String JMX_MODULE_PATH = "modules/jmx.mod";
  @NonNls public static final String HTTP_CONFIG_PATH = "etc/jetty-http.xml";
  @NonNls private static final String CONTEXT_PATH_ATTR_NAME = "contextPath";
  @NonNls public static final String MODULES_FOLDER_NAME = "modules";
  @NonNls public static final String XML_FILE_EXTENSION = ".xml";
  @NonNls public static final String MODULE_FILE_EXTENSION = ".mod";

  /**
   * Both descriptors use the same title and differ only in the file extension they accept.
   */
  public static final FileTypeDescriptor CONFIG_FILE_DESCRIPTOR = new FileTypeDescriptor(JettyBundle.getText("JettyConfigFilesEditor.descriptor.title"), XML_FILE_EXTENSION);
  public static final FileTypeDescriptor MODULE_FILE_DESCRIPTOR = new FileTypeDescriptor(JettyBundle.getText("JettyConfigFilesEditor.descriptor.title"), MODULE_FILE_EXTENSION);

  private JettyUtil() {
  }

  @Nullable
  private static <T extends JavaeeDomModelElement> T getRootElement(Class<T> rootClass, @Nullable JavaeeFacet facet) {
    return JettyIntegration.getInstance().getDescriptorsManager().getRootElement(rootClass, facet);
  }

  @Nullable
  public static JettyWebRootElement getWebRoot(@Nullable JavaeeFacet facet) {
    return getRootElement(JettyWebRootElement.class, facet);
  }

  /**
   * Returns null when the facet has no Jetty web descriptor or the descriptor has no contextPath
   * Set.
   */
  @Nullable
  public static String getContextRoot(@Nullable JavaeeFacet facet) {
    final JettyWebRootElement web = getWebRoot(facet);
    if (web == null) return null;

    final JettyConfigSetElement contextRootElement = getContextRoot(web);
    if (contextRootElement == null) return null;
    return contextRootElement.getValue();
  }

  /**
   * Returns an existing contextPath Set if there is one. Otherwise it adds one inside
   * WriteAction.computeAndWait, which blocks the caller until the write is done. The new element
   * gets its name but no value, so the caller must set the value.
   */
  public static JettyConfigSetElement getOrCreateContextRoot(final JettyWebRootElement webRootElement) {
    final JettyConfigSetElement contextRoot = getContextRoot(webRootElement);
    if (contextRoot != null) {
      return contextRoot;
    }
    return WriteAction.computeAndWait(() -> {
      JettyConfigSetElement newSet = webRootElement.addSet();
      newSet.getName().setValue(CONTEXT_PATH_ATTR_NAME);
      return newSet;
    });
  }

  /**
   * Scans the Sets in order, so when several are named contextPath the first one wins.
   */
  @Nullable
  private static JettyConfigSetElement getContextRoot(final JettyWebRootElement webRootElement) {
    for (JettyConfigSetElement set : webRootElement.getSets()) {
      if (CONTEXT_PATH_ATTR_NAME.equals(set.getName().getValue())) {
        return set;
      }
    }
    return null;
  }

  /**
   * Drops the directories and the extension. For example, "modules/jmx.mod" gives "jmx".
   */
  public static String getModuleNameFromPath(String modulePath) {
    return FileUtil.getNameWithoutExtension(new File(modulePath).getName());
  }

  /**
   * The reverse of getModuleNameFromPath. For example, "jmx" becomes "modules" + the platform
   * separator + "jmx.mod".
   */
  public static String getModuleRelativePath(String moduleName) {
    return MODULES_FOLDER_NAME + File.separator + moduleName + MODULE_FILE_EXTENSION;
  }

  /**
   * A null or empty version gives false. Otherwise the result is true only from 9.1.0 up, so
   * "9.0.4" gives false and "9.2" gives true.
   */
  public static boolean isBaseDirSupported(String version) {
    return !StringUtil.isEmpty(version) && new Version(version).compare(9, 1, 0) >= 0;
  }

  /**
   * Older or unknown versions, and a blank base, fall back to home. For example, version "9.2"
   * with an empty base gives home.
   */
  public static String getWorkDir(String version, String home, String base) {
    if (!isBaseDirSupported(version)) {
      return home;
    }
    return StringUtil.isEmpty(base) ? home : base;
  }
}
