package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.OutputWriter;

/** The IDE's agent callback as the agent in its own process sees it: each call goes to the IDE (log texts in Base64). */
class AgentCallbackProxy implements AgentCallback {
  private final ListenerCallSender mySender;

  AgentCallbackProxy(OutputWriter outputWriter, String listenerId) {
    mySender = new ListenerCallSender(outputWriter, AgentCallback.class, listenerId);
  }

  @Override
  public void debugEx(Exception e) {
    mySender.send("debugEx", e);
  }

  @Override
  public void errorEx(Exception e) {
    mySender.send("errorEx", e);
  }

  @Override
  public void debug(String message) {
    mySender.send("debug", EncodingUtil.encodeBase64(message));
  }

  @Override
  public void error(String message) {
    mySender.send("error", EncodingUtil.encodeBase64(message));
  }

  @Override
  public void info(String message) {
    mySender.send("info", EncodingUtil.encodeBase64(message));
  }

  @Override
  public void fireUpdateDeploymentStatus() {
    mySender.send("fireUpdateDeploymentStatus");
  }
}
