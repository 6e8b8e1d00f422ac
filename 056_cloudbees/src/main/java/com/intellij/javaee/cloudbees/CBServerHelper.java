/*
 * Registers the integration with the application-server framework without any local jar files. The
 * server info always carries an empty file array and the integration's name. The two factory
 * methods return a new editor and a new, empty persistent data object on every call.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;

import java.io.File;

public class CBServerHelper implements ApplicationServerHelper{

  @Override
  public ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData persistentData)
      throws CantFindApplicationServerJarsException {
    // persistentData is ignored, and this method never throws
    // CantFindApplicationServerJarsException.
    return new ApplicationServerInfo(new File[0], CBIntegration.getInstance().getName());
  }

  @Override
  public ApplicationServerPersistentDataEditor createConfigurable() {
    return new CBPersistentDataEditor();
  }

  @Override
  public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
    return new CBPersistentData();
  }
}
