// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

/** Takes the resources that providers register. */
public interface ResourceRegistrar {
  /** Maps the namespace to the resource at the path, loaded through the class. */
  default void addStdResource(String resource, String fileName, Class<?> klass) {
  }
}
