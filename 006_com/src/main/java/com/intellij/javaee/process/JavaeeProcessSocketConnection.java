package com.intellij.javaee.process;

import com.intellij.util.io.socketConnection.AbstractResponseHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The socket end the agent's process connects back to: its port, and the handlers of the messages that are no answers. */
public class JavaeeProcessSocketConnection {
  private final int myPort;
  private final Map<Class<?>, AbstractResponseHandler<?>> myHandlers = new ConcurrentHashMap<>();

  JavaeeProcessSocketConnection(int port) {
    myPort = port;
  }

  /** The local port the agent's process connects to. */
  public int getPort() {
    return myPort;
  }

  public <R> void registerHandler(Class<R> responseClass, AbstractResponseHandler<R> handler) {
    myHandlers.put(responseClass, handler);
  }

  @SuppressWarnings("unchecked")
  <R> AbstractResponseHandler<R> getHandler(Class<R> responseClass) {
    return (AbstractResponseHandler<R>)myHandlers.get(responseClass);
  }
}
