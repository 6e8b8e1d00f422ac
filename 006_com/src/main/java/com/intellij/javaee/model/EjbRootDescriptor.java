package com.intellij.javaee.model;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The kind of an EJB module's descriptor, META-INF/ejb-jar.xml, with its versions (the last is the default).
 */
public final class EjbRootDescriptor {
  public static final ConfigFileMetaData EJB_JAR_META_DATA = new ConfigFileMetaData(
    "ejb-jar.xml", "META-INF",
    new ConfigFileVersion("2.0", "ejb-jar.2.0.xml"), new ConfigFileVersion("2.1", "ejb-jar.2.1.xml"),
    new ConfigFileVersion("3.0", "ejb-jar.3.0.xml"), new ConfigFileVersion("3.1", "ejb-jar.3.1.xml"),
    new ConfigFileVersion("3.2", "ejb-jar.3.2.xml"));

  private EjbRootDescriptor() {
  }
}
