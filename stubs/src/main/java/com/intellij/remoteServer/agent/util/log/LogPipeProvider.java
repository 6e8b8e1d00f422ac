// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util.log;

import java.util.List;

public interface LogPipeProvider {
  List<? extends LogPipe> createLogPipes(String deploymentName);
}
