// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.diff;

import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.EmptyContent;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A node of a folder diff: a container with children or a leaf with content. */
public abstract class DiffElement<T> {
  public static final DiffElement[] EMPTY_ARRAY = new DiffElement[0];

  /**
   * This stub returns fixed values (empty name, zero size and time, no children, empty bytes),
   * while the platform leaves these members abstract so each element reports its own.
   */
  public String getName() {
    return "";
  }

  public String getSeparator() {
    return "/";
  }

  public String getPresentableName() {
    return getName();
  }

  public String getPresentablePath() {
    return getName();
  }

  public long getSize() {
    return 0;
  }

  public long getTimeStamp() {
    return 0;
  }

  public FileType getFileType() {
    return null;
  }

  public boolean isContainer() {
    return false;
  }

  public boolean isOperationsEnabled() {
    return false;
  }

  public DiffElement<?>[] getChildren() throws IOException {
    return EMPTY_ARRAY;
  }

  public byte[] getContent() throws IOException {
    return new byte[0];
  }

  public Charset getCharset() {
    return StandardCharsets.UTF_8;
  }

  public T getValue() {
    return null;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public void refresh(boolean userInitiated) throws IOException {
  }

  public DiffContent createDiffContent(Project project, ProgressIndicator indicator) throws DiffRequestProducerException {
    return new EmptyContent();
  }
}
