// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime;

import com.intellij.remoteServer.runtime.ServerTaskExecutor;

/** The host's executor of server tasks; this stand-in runs each on the calling thread. */
public class ServerTaskExecutorImpl implements ServerTaskExecutor {
}
