// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import java.util.List;

/** Finds the file positions that a console line names. */
public interface FileHyperlinkRawDataFinder {
  List<FileHyperlinkRawData> find(String line);
}
