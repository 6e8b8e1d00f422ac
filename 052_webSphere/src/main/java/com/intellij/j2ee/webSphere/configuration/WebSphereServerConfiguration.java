package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/** A server of a node: its folder under the node's servers, holding its server.xml. */
public class WebSphereServerConfiguration {
  private final WebSphereNode myNode;
  private final File myDir;

  public WebSphereServerConfiguration(@NotNull WebSphereNode node, @NotNull File dir) {
    myNode = node;
    myDir = dir;
  }

  public WebSphereNode getNode() {
    return myNode;
  }

  public WebSphereProfile getProfile() {
    return myNode.getCell().getProfile();
  }

  public String getServerName() {
    return myDir.getName();
  }

  /** The port of the server's default web container (WC_defaulthost in the node's serverindex.xml), 9080 where none is given. */
  public int getHttpPort() {
    return getEndpointPort("WC_defaulthost", 9080);
  }

  /** The port of the server's SOAP connector (SOAP_CONNECTOR_ADDRESS in the node's serverindex.xml), 8880 where none is given. */
  public int getSOAPPort() {
    return getEndpointPort("SOAP_CONNECTOR_ADDRESS", 8880);
  }

  private int getEndpointPort(String endpointName, int otherwise) {
    org.jdom.Element root = WebSphereProfileUtil.loadRoot(myNode.getServerIndexFile());
    if (root == null) return otherwise;
    for (Object entry : root.getChildren("serverEntries")) {
      org.jdom.Element server = (org.jdom.Element)entry;
      if (!getServerName().equals(server.getAttributeValue("serverName"))) continue;
      for (Object special : server.getChildren("specialEndpoints")) {
        org.jdom.Element endpoint = (org.jdom.Element)special;
        org.jdom.Element address = endpoint.getChild("endPoint");
        if (endpointName.equals(endpoint.getAttributeValue("endPointName")) && address != null) {
          try {
            return Integer.parseInt(address.getAttributeValue("port"));
          }
          catch (NumberFormatException e) {
            return otherwise;
          }
        }
      }
    }
    return otherwise;
  }

  /** The server's standard output log, logs/<server>/SystemOut.log under the profile. */
  public File getSystemOutLogFile() {
    return new File(getProfile().getLocation(), "logs/" + getServerName() + "/SystemOut.log");
  }
}
