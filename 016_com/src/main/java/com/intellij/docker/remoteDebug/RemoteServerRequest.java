package com.intellij.docker.remoteDebug;

/**
 * A request to run a configuration on a remote server for debugging, which an adapter factory creates and binds to the run
 * configuration.
 */
public interface RemoteServerRequest {
}
