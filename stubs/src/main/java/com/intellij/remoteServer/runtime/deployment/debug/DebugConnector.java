// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.deployment.debug;

/** Connects the debugger to a deployment of a server type; the stand-in host starts no debugger. */
public class DebugConnector<D, R> {
}
