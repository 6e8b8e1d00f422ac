// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.documentation;

public class DocumentationUtil {
  /** Writes the kind and the name of an entity, bold, as the head of its documentation. */
  public static void formatEntityName(String type, String name, StringBuilder destination) {
    destination.append(type).append(": <b>").append(name).append("</b><br>");
  }
}
