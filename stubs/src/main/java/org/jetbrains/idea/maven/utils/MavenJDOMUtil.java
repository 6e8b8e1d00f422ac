// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.utils;

import org.jdom.Element;

public class MavenJDOMUtil {
  /** The child reached by the dot-separated path of child names, or null. */
  public static Element findChildByPath(Element element, String path) {
    Element current = element;
    for (String name : path.split("\\.")) {
      if (current == null) return null;
      current = current.getChild(name);
    }
    return current;
  }

  /** The trimmed text of the child at the path, or the default where there is none. */
  public static String findChildValueByPath(Element element, String path, String defaultValue) {
    Element child = findChildByPath(element, path);
    return child == null ? defaultValue : child.getTextTrim();
  }

  public static String findChildValueByPath(Element element, String path) {
    return findChildValueByPath(element, path, null);
  }
}
