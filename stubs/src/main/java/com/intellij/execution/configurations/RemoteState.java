// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A run state that connects the debugger to a remote VM. */
public interface RemoteState extends RunProfileState {
  RemoteConnection getRemoteConnection();
}
