package com.intellij.j2ee.webSphere.admin;

/**
 * What the full profile's admin needs to reach a server over its SOAP connector: the security stores and the cell, node and
 * server names, and whether an EAR is uploaded before it is deployed (a remote server cannot read local files).
 */
public interface WebSphereAdminServerParameters {
  boolean isSecured();

  String getTrustStorePath();

  String getTrustStorePassword();

  String getKeyStorePath();

  String getKeyStorePassword();

  String getCellName();

  String getNodeName();

  String getServerName();

  boolean isUploadEARBeforeDeploy();
}
