// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

/** An integration's server settings: their empty form, their editor and what they name (the server's jars and name). */
public interface ApplicationServerHelper {
  ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData persistentData) throws CantFindApplicationServerJarsException;

  ApplicationServerPersistentData createPersistentDataEmptyInstance();

  default <T extends ApplicationServerPersistentData> ApplicationServerPersistentDataEditor<T> createConfigurable() {
    return null;
  }
}
