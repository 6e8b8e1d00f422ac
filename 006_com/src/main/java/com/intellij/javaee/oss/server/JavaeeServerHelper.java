/*
 * Turns a server's settings into what the IDE uses: getApplicationServerInfo reads the version
 * through the integration, has the integration check the home for it, stores that version on the
 * settings, and collects the jar files of the integration's library folders. The integration must
 * be set before getApplicationServerInfo or createConfigurable, since both call it.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An integration's server settings helper: a server set up from a home folder gets the version the integration reads there
 * (the home checked for that version) and, as its libraries, the jars of the integration's library folders under the home.
 */
public class JavaeeServerHelper implements ApplicationServerHelper {
  private JavaeeIntegration myIntegration;

  void setIntegration(JavaeeIntegration integration) {
    myIntegration = integration;
  }

  @Override
  public ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData persistentData) throws CantFindApplicationServerJarsException {
    // The settings must be JavaeePersistentData, else the cast throws.
    JavaeePersistentData data = (JavaeePersistentData)persistentData;
    String home = data.getHome();
    String version;
    try {
      version = myIntegration.getServerVersion(data);
      myIntegration.checkValidServerHome(home, version);
    }
    catch (Exception e) {
      // Any failure of the read or the check reaches the caller as this exception, carrying only
      // its message.
      throw new CantFindApplicationServerJarsException(e.getMessage());
    }
    data.setVersion(version);
    List<File> locations = new ArrayList<>();
    myIntegration.addLibraryLocations(home, locations);
    List<File> jars = new ArrayList<>();
    for (File location : locations) {
      // Only the folder's own jars, not those in subfolders; a null result (folder missing or
      // unreadable) is skipped, and sorting keeps each folder's jars in a fixed order.
      File[] files = location.listFiles((dir, name) -> name.endsWith(".jar"));
      if (files == null) continue;
      Arrays.sort(files);
      jars.addAll(Arrays.asList(files));
    }
    return new ApplicationServerInfo(jars.toArray(new File[0]), myIntegration.getName() + " " + version);
  }

  @Override
  public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
    return new JavaeePersistentData();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends ApplicationServerPersistentData> ApplicationServerPersistentDataEditor<T> createConfigurable() {
    return (ApplicationServerPersistentDataEditor<T>)myIntegration.createNewServerEditor();
  }
}
