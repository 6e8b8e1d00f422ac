// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LoadTextUtil {
  /**
   * This stub always writes UTF-8 and ignores the stamp. The platform uses the file's charset and
   * sets the stamp.
   */
  public static void write(Project project, VirtualFile file, Object requestor, String text, long newModificationStamp) throws IOException {
    try (OutputStream out = file.getOutputStream(requestor)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  public static CharSequence loadText(VirtualFile file) {
    try (InputStream in = file.getInputStream()) {
      // This reads UTF-8 only and keeps the line separators.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return "";
    }
  }

  public static CharSequence loadText(VirtualFile file, int maxLength) {
    CharSequence text = loadText(file);
    return text.length() > maxLength ? text.subSequence(0, maxLength) : text;
  }

  public static class DetectResult {
    public final java.nio.charset.Charset hardCodedCharset;

    public DetectResult(java.nio.charset.Charset hardCodedCharset) {
      this.hardCodedCharset = hardCodedCharset;
    }
  }

  /** A byte-order mark's charset; else none. */
  public static DetectResult guessFromContent(VirtualFile file, byte[] content) {
    if (content.length >= 3 && (content[0] & 0xFF) == 0xEF && (content[1] & 0xFF) == 0xBB && (content[2] & 0xFF) == 0xBF) {
      return new DetectResult(StandardCharsets.UTF_8);
    }
    if (content.length >= 2 && (content[0] & 0xFF) == 0xFE && (content[1] & 0xFF) == 0xFF) return new DetectResult(StandardCharsets.UTF_16BE);
    if (content.length >= 2 && (content[0] & 0xFF) == 0xFF && (content[1] & 0xFF) == 0xFE) return new DetectResult(StandardCharsets.UTF_16LE);
    return new DetectResult(null);
  }

  /** The bytes as text in their byte-order mark's charset, else UTF-8. */
  public static CharSequence getTextByBinaryPresentation(byte[] bytes, VirtualFile virtualFile, boolean saveDetectedSeparators, boolean saveBOM) {
    java.nio.charset.Charset charset = guessFromContent(virtualFile, bytes).hardCodedCharset;
    // Line separators stay as they are here, while the platform turns them into \n.
    String text = new String(bytes, charset != null ? charset : StandardCharsets.UTF_8);
    return !text.isEmpty() && text.charAt(0) == '\uFEFF' ? text.substring(1) : text;
  }
}
