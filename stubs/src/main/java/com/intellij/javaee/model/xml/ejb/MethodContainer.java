// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An element of the assembly descriptor that lists method elements (a permission, a transaction, the exclude list). */
public interface MethodContainer extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<Method> getMethods();

  Method addMethod();
}
