/*
 * Common view of a remote OpenShift object: its name, grouped properties, descriptor text and
 * version, plus a call that deletes it.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;

public interface OS3Application {
  public static final String LOG_PIPE_NAME = "Log";

  @ImmediateCall
  String getName();

  @ImmediateCall
  OS3ApplicationPropertyGroup[] getPropertyGroups();

  @ImmediateCall
  String getDescriptor();

  @ImmediateCall
  String getVersion();

  void delete();
}
