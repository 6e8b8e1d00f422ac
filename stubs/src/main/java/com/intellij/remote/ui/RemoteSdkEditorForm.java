// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

import com.intellij.openapi.Disposable;

/** The remote SDK's editor that holds a connection form: its messages, its scope and its lifetime. */
public interface RemoteSdkEditorForm {
  BundleAccessor getBundleAccessor();

  SdkScopeController getSdkScopeController();

  Disposable getDisposable();
}
