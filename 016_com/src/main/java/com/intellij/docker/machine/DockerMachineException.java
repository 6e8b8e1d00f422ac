package com.intellij.docker.machine;

/** A docker-machine command that could not run or failed. */
public class DockerMachineException extends RuntimeException {
  public DockerMachineException(String message, Throwable cause) {
    super(message, cause);
  }

  public DockerMachineException(String message) {
    super(message);
  }
}
