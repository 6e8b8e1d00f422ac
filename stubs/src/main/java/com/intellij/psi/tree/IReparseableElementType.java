// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public class IReparseableElementType extends ILazyParseableElementType {
  public IReparseableElementType(String debugName, Language language, boolean register) {
    super(debugName, language);
  }

  /** Whether the new text can be parsed in place of the node's; no reparse in place here. */
  public boolean isReparseable(ASTNode currentNode, CharSequence newText, Language fileLanguage, Project project) {
    return false;
  }
}
