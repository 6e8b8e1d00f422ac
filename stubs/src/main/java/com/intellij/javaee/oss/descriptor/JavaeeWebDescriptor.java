// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

/** A server-specific descriptor of a web module: its file under WEB-INF. */
public class JavaeeWebDescriptor extends JavaeeDescriptor {
  public JavaeeWebDescriptor(Class<?> rootClass, String name) {
    super(rootClass, name, "WEB-INF");
  }
}
