// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.impl.http;

public abstract class HttpVirtualFile extends com.intellij.openapi.vfs.VirtualFile {
  public abstract RemoteFileInfo getFileInfo();
}
