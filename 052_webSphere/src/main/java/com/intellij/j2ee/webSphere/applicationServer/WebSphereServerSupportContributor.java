/*
 * Pre-fills a WebSphere local run configuration from the installed server. It reads the server
 * version first. For a Liberty profile it takes the first server name that the files provider
 * lists; otherwise it walks the first profile, then its first cell, node and server, copying each
 * name into the model. The walk stops at the first empty level, so fields already set stay filled
 * and later ones keep their previous values.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.j2ee.webSphere.configuration.WebSphereCell;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyFilesProvider;
import com.intellij.j2ee.webSphere.configuration.WebSphereNode;
import com.intellij.j2ee.webSphere.configuration.WebSphereProfile;
import com.intellij.j2ee.webSphere.configuration.WebSphereProfileUtil;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.server.ServerSupportContributorBase;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

public class WebSphereServerSupportContributor extends ServerSupportContributorBase<WebSphereLocalModel> {

  public WebSphereServerSupportContributor(){
    super(WebSphereLocalModel.class);
  }

  @Override
  protected void doSetupServerRunConfiguration(WebSphereLocalModel model, CommonModel commonModel, JavaeeFrameworkSupportContributionModel frameworkModel) {
    ApplicationServer server = commonModel.getApplicationServer();
    WebSphereVersion version = WebSphereVersionUtil.createVersion(server);
    // When no version can be detected, the model is left untouched.
    if (version == null) return;
    if (version.isLibertyProfile()) {
      final String serverName = ContainerUtil.getFirstItem(new WebSphereLibertyFilesProvider(server).getServerNames());
      // An install with no Liberty servers leaves SERVER_NAME as it was.
      if (serverName != null) {
        model.SERVER_NAME = serverName;
      }
    } else {
      WebSphereProfile profile = ArrayUtil.getFirstElement(WebSphereProfileUtil.getProfiles(version));
      if (profile == null) return;
      // Each field is stored before the next level is read. So a profile with no cells still sets
      // PROFILE_PATH, while CELL_NAME, NODE_NAME and SERVER_NAME are left unchanged.
      model.PROFILE_PATH = profile.getLocation().getAbsolutePath();
      WebSphereCell cell = ArrayUtil.getFirstElement(profile.getCells());
      if (cell == null) return;
      model.CELL_NAME = cell.getCellName();
      WebSphereNode node = ArrayUtil.getFirstElement(cell.getNodes());
      if (node == null) return;
      model.NODE_NAME = node.getNodeName();
      WebSphereServerConfiguration serverConfiguration = ArrayUtil.getFirstElement(node.getServers());
      if (serverConfiguration == null) return;
      model.SERVER_NAME = serverConfiguration.getServerName();
    }
  }
}
