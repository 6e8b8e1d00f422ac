// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.holders;

import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;

/** Makes a diff side's editor for a content it can show. */
public abstract class EditorHolderFactory<T extends EditorHolder> {
  public abstract T create(DiffContent content, DiffContext context);

  public abstract boolean canShowContent(DiffContent content, DiffContext context);
}
