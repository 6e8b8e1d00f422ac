/*
 * Service port mapping: name, exposed port, target port and protocol.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3ServicePort {
  String getName();
  int getPort();
  int getTargetPort();
  String getProtocol();
}
