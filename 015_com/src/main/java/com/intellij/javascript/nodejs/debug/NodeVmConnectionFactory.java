package com.intellij.javascript.nodejs.debug;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.connection.RemoteVmConnection;

/** Makes connections to a Node.js process's debugger; an application service of the JavaScript debugger, where it is installed. */
public interface NodeVmConnectionFactory {
  @NotNull RemoteVmConnection<?> createVmConnection(boolean useInspectorProtocol);
}
