// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.util.List;

public class DiffRequestFactory {
  private static final DiffRequestFactory INSTANCE = new DiffRequestFactory();

  public static DiffRequestFactory getInstance() {
    return INSTANCE;
  }

  public TextMergeRequest createTextMergeRequest(Project project, VirtualFile output, List<byte[]> contents, String title,
                                                 List<String> contentTitles, Consumer<? super MergeResult> applyCallback)
    throws InvalidDiffRequestException {
    if (contents.size() != 3) throw new InvalidDiffRequestException("Invalid contents count: " + contents.size());
    // Wraps the raw bytes as given, whereas IntelliJ's factory also decodes them and loads the
    // output file's document.
    return new TextMergeRequest(output, contents, title, contentTitles, applyCallback);
  }
}
