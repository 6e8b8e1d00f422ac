// Stand-in for the host platform: only what the parts call.
package com.intellij.history;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** The labels put are kept. */
public class LocalHistory {
  private static final LocalHistory INSTANCE = new LocalHistory();
  private final List<String> myLabels = new ArrayList<>();

  public static LocalHistory getInstance() {
    return INSTANCE;
  }

  public synchronized void putSystemLabel(Project project, String name) {
    myLabels.add(name);
  }

  public LocalHistoryAction startAction(String name) {
    return new LocalHistoryAction() {
    };
  }

  /** The stand-in keeps no file revisions: there is no older content. */
  public byte[] getByteContent(com.intellij.openapi.vfs.VirtualFile file, FileRevisionTimestampComparator condition) {
    return null;
  }
}
