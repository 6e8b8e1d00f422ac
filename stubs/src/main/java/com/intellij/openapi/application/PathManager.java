// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class PathManager {
  public static String getTempPath() {
    return System.getProperty("java.io.tmpdir");
  }

  /** The host's folder for its caches: the idea.system.path property, else "devtool-system" in the temp folder. */
  public static String getSystemPath() {
    return System.getProperty("idea.system.path", new java.io.File(getTempPath(), "devtool-system").getPath());
  }

  /** The host's installation folder: the idea.home.path property, else the working folder. */
  /** The folder of the plug-ins that come with the product. */
  public static String getPreInstalledPluginsPath() {
    return getHomePath() + "/plugins";
  }

  /** The folder of the libraries that come with the product: "lib" in the home folder. */
  public static java.io.File findFileInLibDirectory(String relativePath) {
    return new java.io.File(getLibPath(), relativePath);
  }

  public static String getLibPath() {
    return getHomePath() + "/lib";
  }

  public static String getHomePath() {
    return System.getProperty("idea.home.path", new java.io.File("").getAbsolutePath());
  }

  /** The host's folder for its settings: the idea.config.path property, else "devtool-config" in the temp folder. */
  public static String getConfigPath() {
    return System.getProperty("idea.config.path", new java.io.File(getTempPath(), "devtool-config").getPath());
  }

  /** The path made absolute against the working folder. */
  public static String getAbsolutePath(String path) {
    return new java.io.File(path).getAbsolutePath();
  }

  /** The jar or class folder that holds the resource (a path from the root, "/a/B.class"), through the class's loader. */
  public static String getResourceRoot(Class<?> context, String path) {
    java.net.URL url = context.getResource(path);
    if (url == null) return null;
    String text = url.toExternalForm();
    try {
      if (text.startsWith("jar:")) {
        String jar = text.substring(4, text.indexOf("!/"));
        return new java.io.File(new java.net.URI(jar)).getPath();
      }
      if (text.startsWith("file:")) {
        String file = new java.io.File(url.toURI()).getPath();
        return file.substring(0, file.length() - path.length());
      }
    }
    catch (java.net.URISyntaxException | RuntimeException e) {
      return null;
    }
    return null;
  }

  /** The jar, or the class folder, that the class is loaded from. */
  public static String getJarPathForClass(Class<?> aClass) {
    return getResourceRoot(aClass, "/" + aClass.getName().replace('.', '/') + ".class");
  }

  /** The host's bin folder. */
  public static String getBinPath() {
    return getHomePath() + java.io.File.separator + "bin";
  }
}
