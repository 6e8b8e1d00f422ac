// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

import com.intellij.util.descriptors.ConfigFileMetaData;

/** A server-specific deployment descriptor kind: its DOM root type and its file (name.xml under META-INF). */
public class JavaeeDescriptor {
  private final Class<?> myRootClass;
  private final ConfigFileMetaData myMetaData;

  public JavaeeDescriptor(Class<?> rootClass, String name) {
    this(rootClass, name, "META-INF");
  }

  protected JavaeeDescriptor(Class<?> rootClass, String name, String directory) {
    myRootClass = rootClass;
    myMetaData = new ConfigFileMetaData(name + ".xml", directory);
  }

  public Class<?> getRootClass() {
    return myRootClass;
  }

  public ConfigFileMetaData getMetaData() {
    return myMetaData;
  }
}
