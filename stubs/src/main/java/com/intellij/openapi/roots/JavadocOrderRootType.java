// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public class JavadocOrderRootType extends OrderRootType {
  private JavadocOrderRootType() {
    super("JAVADOC");
  }

  /** The URLs of the javadoc roots the entry names; the stand-in keeps none. */
  public static String[] getUrls(OrderEntry entry) {
    return new String[0];
  }
}
