package com.intellij.docker.debug;

import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.remoteServer.runtime.deployment.debug.DebugConnector;

/** The application service that connects the debugger to a Docker deployment, where the host supports debugging. */
public class DockerDebugConnector extends DebugConnector<Object, DockerApplicationRuntime> {
}
