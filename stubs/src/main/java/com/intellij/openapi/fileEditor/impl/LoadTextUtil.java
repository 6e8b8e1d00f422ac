// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LoadTextUtil {
  public static void write(Project project, VirtualFile file, Object requestor, String text, long newModificationStamp) throws IOException {
    try (OutputStream out = file.getOutputStream(requestor)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  public static CharSequence loadText(VirtualFile file) {
    try (InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return "";
    }
  }
}
