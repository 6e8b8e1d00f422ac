/*
 * Describes persistence.xml and orm.xml, both placed under META-INF. Only orm.xml lists versions,
 * from 1.0 to 2.2, each with its template file.
 */
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;

/** The kinds of the persistence descriptors. */
public final class JavaeePersistenceDescriptorsConstants {
  /**
   * Given no versions here.
   */
  public static final ConfigFileMetaData PERSISTENCE_XML_META_DATA = new ConfigFileMetaData("persistence.xml", "META-INF");
  public static final ConfigFileMetaData ORM_XML_META_DATA = new ConfigFileMetaData("orm.xml", "META-INF", new com.intellij.util.descriptors.ConfigFileVersion("1.0", "orm.1.0.xml"), new com.intellij.util.descriptors.ConfigFileVersion("2.0", "orm.2.0.xml"), new com.intellij.util.descriptors.ConfigFileVersion("2.1", "orm.2.1.xml"), new com.intellij.util.descriptors.ConfigFileVersion("2.2", "orm.2.2.xml"));

  private JavaeePersistenceDescriptorsConstants() {
  }
}
