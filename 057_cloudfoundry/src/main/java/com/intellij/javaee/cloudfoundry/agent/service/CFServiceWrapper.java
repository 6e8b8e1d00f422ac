/*
 * A service instance as a list item, adding name, tier, type, version and vendor to the list item
 * contract.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

import com.intellij.javaee.oss.cloud.agent.CloudListItemWrapper;

public interface CFServiceWrapper extends CloudListItemWrapper {

  String getName();

  String getTier();

  String getType();

  String getVersion();

  String getVendor();
}
