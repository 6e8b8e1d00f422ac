package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

/**
 * The kinds of the Java EE deployment descriptors.
 */
public final class DeploymentDescriptorsConstants {
  /** web.xml, in the versions of WebAppVersion (the last the default), each from its J2EE file template. */
  public static final ConfigFileMetaData WEB_XML_META_DATA = new ConfigFileMetaData("web.xml", "WEB-INF",
    new ConfigFileVersion("2.2", "web-app-2.2.xml"), new ConfigFileVersion("2.3", "web-app-2.3.xml"),
    new ConfigFileVersion("2.4", "web-app-2.4.xml"), new ConfigFileVersion("2.5", "web-app-2.5.xml"),
    new ConfigFileVersion("3.0", "web-app-3.0.xml"), new ConfigFileVersion("3.1", "web-app-3.1.xml"));

  public static final ConfigFileVersion APPLICATION_XML_VERSION_1_3 = new ConfigFileVersion("1.3", "application-1.3.xml");
  public static final ConfigFileVersion APPLICATION_XML_VERSION_1_4 = new ConfigFileVersion("1.4", "application-1.4.xml");
  public static final ConfigFileVersion APPLICATION_XML_VERSION_5_0 = new ConfigFileVersion("5", "application-5.xml");
  public static final ConfigFileVersion APPLICATION_XML_VERSION_6_0 = new ConfigFileVersion("6", "application-6.xml");
  public static final ConfigFileVersion APPLICATION_XML_VERSION_7_0 = new ConfigFileVersion("7", "application-7.xml");
  public static final ConfigFileVersion APPLICATION_XML_VERSION_8_0 = new ConfigFileVersion("8", "application-8.xml");

  /** application.xml of a Java EE application (EAR), in META-INF; the last version the default. */
  public static final ConfigFileMetaData APPLICATION_XML_META_DATA = new ConfigFileMetaData("application.xml", "META-INF",
    APPLICATION_XML_VERSION_1_3, APPLICATION_XML_VERSION_1_4, APPLICATION_XML_VERSION_5_0, APPLICATION_XML_VERSION_6_0,
    APPLICATION_XML_VERSION_7_0, APPLICATION_XML_VERSION_8_0);

  private DeploymentDescriptorsConstants() {
  }
}
