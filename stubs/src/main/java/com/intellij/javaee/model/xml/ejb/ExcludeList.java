// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An exclude-list. */
public interface ExcludeList extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<Method> getMethods();
}
