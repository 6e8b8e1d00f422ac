/*
 * A pod is an application that also reports a status and passes its log to a logging handler.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ImmediateCall;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

public interface OS3Pod extends OS3Application{
  @ImmediateCall
  String getStatus();
  void showLog(CloudAgentLoggingHandler loggingHandler);
}
