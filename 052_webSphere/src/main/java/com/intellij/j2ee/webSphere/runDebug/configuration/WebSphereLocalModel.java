/*
 * Supplies the local-mode profile handlers of a WebSphere server model. One is a Liberty handler
 * that reads the server's files on this machine; the other is a full profile handler, found by
 * walking the configured profile's cells, nodes and servers.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.configuration.WebSphereCell;
import com.intellij.j2ee.webSphere.configuration.WebSphereNode;
import com.intellij.j2ee.webSphere.configuration.WebSphereProfile;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

/** A WebSphere server run on this machine. */
public class WebSphereLocalModel extends WebSphereModel {
  @Override
  protected WebSphereLibertyHandler createLibertyHandler() {
    return new WebSphereLibertyLocalHandler(this);
  }

  /** The full profile's handler for the configured profile, cell, node and server, where they are found. */
  @Override
  protected WebSphereFullHandler createFullHandler(WebSphereVersion version) {
    WebSphereProfile profile = new WebSphereProfile(new java.io.File(PROFILE_PATH));
    // Names are compared exactly, level by level, from cell to node to server. A mismatch at any
    // level skips that branch, and the first server named SERVER_NAME wins.
    for (WebSphereCell cell : profile.getCells()) {
      if (!cell.getCellName().equals(CELL_NAME)) continue;
      for (WebSphereNode node : cell.getNodes()) {
        if (!node.getNodeName().equals(NODE_NAME)) continue;
        for (WebSphereServerConfiguration server : node.getServers()) {
          if (server.getServerName().equals(SERVER_NAME)) return new WebSphereFullLocalHandler(this, version, server);
        }
      }
    }
    // Null here makes getProfileHandler fall back to the default handler, which has no local start
    // or admin.
    return null;
  }

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return null;
  }
}
