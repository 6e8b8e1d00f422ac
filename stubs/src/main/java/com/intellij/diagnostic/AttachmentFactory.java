// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

public class AttachmentFactory {

  public static Object createAttachment(com.intellij.openapi.vfs.VirtualFile p0) {
    return null;
  }
}
