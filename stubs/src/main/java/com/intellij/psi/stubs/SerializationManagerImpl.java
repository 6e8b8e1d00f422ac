// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.openapi.Disposable;

import java.nio.file.Path;

public class SerializationManagerImpl implements Disposable {
  public SerializationManagerImpl(Path nameStorageFile, boolean readOnly) {
  }

  @Override
  public void dispose() {
  }
}
