package com.intellij.javaee.make;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

/** Reads and sets the servers whose validators check a facet's or artifact's output. */
public interface AppServerSpecificValidatorsManager {
  ApplicationServer[] getValidatorOwners();

  void setValidatorsOwners(ApplicationServer[] validators);
}
