/*
 * Describes a service offering: its vendor, type, version, description and tiers.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public interface CFServiceConfigWrapper {

  String getVendor();

  String getType();

  String getVersion();

  String getDescription();

  CFServiceTierWrapper[] getTiers();
}
