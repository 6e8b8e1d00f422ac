/*
 * Persistent data for the integration; it adds nothing to DefaultPersistentData.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.appServerIntegrations.DefaultPersistentData;

public class CBPersistentData
  extends DefaultPersistentData {
}
