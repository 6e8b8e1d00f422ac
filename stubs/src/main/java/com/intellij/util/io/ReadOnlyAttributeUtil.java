// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

/** Sets a file's read-only mark. */
public class ReadOnlyAttributeUtil {
  public static void setReadOnlyAttribute(VirtualFile file, boolean readOnlyStatus) throws IOException {
    if (!file.toNioPath().toFile().setWritable(!readOnlyStatus)) throw new IOException("cannot change " + file.getPath());
  }
}
