// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

import com.intellij.remote.RemoteSdkCredentials;

public interface RemoteSdkUpdatedCallback {
  void updated(RemoteSdkCredentials credentials);
}
