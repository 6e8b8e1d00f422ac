// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.merge;

import com.intellij.openapi.util.UserDataHolderBase;

/** A three-way merge of texts; what it was given is kept for the merge tool. */
public class TextMergeRequest extends UserDataHolderBase {
  private final Object myOutput;
  private final java.util.List<byte[]> myContents;
  private final String myTitle;
  private final java.util.List<String> myContentTitles;
  private final com.intellij.util.Consumer<? super MergeResult> myCallback;

  public TextMergeRequest(Object output, java.util.List<byte[]> contents, String title, java.util.List<String> contentTitles,
                          com.intellij.util.Consumer<? super MergeResult> callback) {
    myOutput = output;
    myContents = contents;
    myTitle = title;
    myContentTitles = contentTitles;
    myCallback = callback;
  }

  public String getTitle() {
    return myTitle;
  }

  public java.util.List<byte[]> getContents() {
    return myContents;
  }

  /** The merge tool's answer. */
  public void applyResult(MergeResult result) {
    if (myCallback != null) myCallback.consume(result);
  }
}
