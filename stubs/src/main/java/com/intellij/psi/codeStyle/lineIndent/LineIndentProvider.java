// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.lineIndent;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/** Gives the indent of a new line in an editor (registered as {@code lineIndentProvider}). */
public interface LineIndentProvider {
  /** The answer that leaves the line's indent as it is. */
  String DO_NOT_ADJUST = new String("<do not adjust>");

  /** The indent of the line at the offset, or null when the provider has none. */
  String getLineIndent(Project project, Editor editor, Language language, int offset);

  default boolean isSuitableFor(Language language) {
    return true;
  }
}
