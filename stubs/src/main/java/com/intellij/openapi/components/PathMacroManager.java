// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

/** Path macros ($NAME$) of the host; none is defined here, so a path expands to itself. */
public class PathMacroManager {
  private static final PathMacroManager instance = new PathMacroManager();

  public static PathMacroManager getInstance(ComponentManager componentManager) {
    return instance;
  }

  public String expandPath(String path) {
    return path;
  }

  public String collapsePath(String path) {
    return path;
  }

  public String collapsePathsRecursively(String text) {
    return text;
  }

  public void collapsePaths(org.jdom.Element element) {
  }

  public void expandPaths(org.jdom.Element element) {
  }
}
