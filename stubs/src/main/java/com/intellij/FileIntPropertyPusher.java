// Stand-in for the host platform: only what the parts call.
package com.intellij;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A pusher whose value is kept for a file or folder as a number in a file attribute. */
public interface FileIntPropertyPusher<T> extends FilePropertyPusher<T> {
  default FileAttribute getAttribute() {
    return null;
  }

  default int toInt(T property) {
    return 0;
  }

  default T fromInt(int value) {
    return null;
  }

  /** Called when the value kept for the file or folder has changed. */
  default void propertyChanged(Project project, VirtualFile fileOrDir, T actualProperty) {
  }

  /** Writes the value's number into the attribute where it differs from the one kept, and tells of the change. */
  @Override
  default void persistAttribute(Project project, VirtualFile fileOrDir, T value) throws IOException {
    int kept = -1;
    try (DataInputStream in = getAttribute().readAttribute(fileOrDir)) {
      if (in != null) kept = in.readInt();
    }
    int number = toInt(value);
    if (kept == number) return;
    try (DataOutputStream out = getAttribute().writeAttribute(fileOrDir)) {
      out.writeInt(number);
    }
    propertyChanged(project, fileOrDir, value);
  }
}
