/*
 * Exposes an organization's name and its spaces as strings.
 */
package com.intellij.javaee.cloudfoundry.agent.wrappers;

public interface CFOrganization {
  String getName();
  String[] getSpaces();
}
