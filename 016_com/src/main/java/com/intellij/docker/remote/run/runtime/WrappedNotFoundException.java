package com.intellij.docker.remote.run.runtime;

import com.intellij.remoteServer.util.ServerRuntimeException;

/** The engine did not find the image or container that an agent call named. */
public class WrappedNotFoundException extends ServerRuntimeException {
  public WrappedNotFoundException(String message) {
    super(message);
  }
}
