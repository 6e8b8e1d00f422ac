// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;

import java.util.List;

/** A diff request of contents, each with its title. */
public abstract class ContentDiffRequest extends DiffRequest {
  public abstract List<DiffContent> getContents();

  public abstract List<String> getContentTitles();
}
