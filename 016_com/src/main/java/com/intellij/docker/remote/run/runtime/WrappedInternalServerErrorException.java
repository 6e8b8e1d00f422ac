package com.intellij.docker.remote.run.runtime;

import com.intellij.remoteServer.util.ServerRuntimeException;

/** The engine failed with an internal error on an agent call. */
public class WrappedInternalServerErrorException extends ServerRuntimeException {
  public WrappedInternalServerErrorException(String message) {
    super(message);
  }
}
