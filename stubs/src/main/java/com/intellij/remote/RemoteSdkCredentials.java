// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** The credentials of a remote SDK: the connection, the interpreter and the helpers' folder on the remote machine. */
public interface RemoteSdkCredentials extends MutableRemoteCredentials {
  default String getInterpreterPath() {
    return null;
  }

  default String getHelpersPath() {
    return null;
  }

  default void setHelpersPath(String helpersPath) {
  }

  default String getDefaultHelpersName() {
    return null;
  }

  default boolean isHelpersVersionChecked() {
    return false;
  }

  default void setHelpersVersionChecked(boolean checked) {
  }
}
