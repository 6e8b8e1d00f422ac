// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

/** Starts and stops the log pipes of deployments; the stand-in host reads no logs. */
public class LogAgentManager {
  public void startListeningLog(String deploymentName, LogPipeProvider provider) {
  }

  public void stopListeningAllLogs() {
  }
}
