/*
 * Gives access to all organizations, each listing its own spaces.
 */
package com.intellij.javaee.cloudfoundry.agent.wrappers;

public interface CFSpacesDomain {
  CFOrganization[] getOrganizations();
}
