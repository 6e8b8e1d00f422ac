// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An exclude-list. */
public interface ExcludeList extends MethodContainer {
  java.util.List<Method> getMethods();
}
