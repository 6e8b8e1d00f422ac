/*
 * Exposes the type of a single service tier.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public interface CFServiceTierWrapper {

  String getType();
}
