package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;

/**
 * The kinds of the Java EE deployment descriptors.
 */
public final class DeploymentDescriptorsConstants {
  public static final ConfigFileMetaData WEB_XML_META_DATA = new ConfigFileMetaData("web.xml", "WEB-INF");

  private DeploymentDescriptorsConstants() {
  }
}
