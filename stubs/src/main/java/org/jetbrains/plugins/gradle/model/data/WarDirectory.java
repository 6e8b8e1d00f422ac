// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

/** Where in a war a resource goes: its root, WEB-INF, or a folder of the build's own. */
public class WarDirectory {
  public static final WarDirectory WAR_ROOT = new WarDirectory("/");
  public static final WarDirectory WEB_INF = new WarDirectory("/WEB-INF");

  private final String myRelativePath;

  private WarDirectory(String relativePath) {
    myRelativePath = relativePath;
  }

  /** The folder of the path: the war's root, WEB-INF, or a custom one. */
  public static WarDirectory fromPath(String path) {
    if (WAR_ROOT.myRelativePath.equals(path) || path.isEmpty()) return WAR_ROOT;
    if (WEB_INF.myRelativePath.equals(path)) return WEB_INF;
    return new WarDirectory(path);
  }

  public String getRelativePath() {
    return myRelativePath;
  }

  public boolean isCustomDirectory() {
    return this != WAR_ROOT && this != WEB_INF;
  }
}
