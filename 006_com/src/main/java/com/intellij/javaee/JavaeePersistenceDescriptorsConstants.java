package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;

/** The kinds of the persistence descriptors. */
public final class JavaeePersistenceDescriptorsConstants {
  public static final ConfigFileMetaData PERSISTENCE_XML_META_DATA = new ConfigFileMetaData("persistence.xml", "META-INF");
  public static final ConfigFileMetaData ORM_XML_META_DATA = new ConfigFileMetaData("orm.xml", "META-INF");

  private JavaeePersistenceDescriptorsConstants() {
  }
}
