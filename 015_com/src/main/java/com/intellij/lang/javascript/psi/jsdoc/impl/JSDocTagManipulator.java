package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import org.jetbrains.annotations.NotNull;

/** The text of a JSDoc tag, such as the parameter name of {@code @param {T} name}: the token that holds the range takes the new text. */
public class JSDocTagManipulator extends AbstractElementManipulator<JSDocTag> {
  @Override
  public JSDocTag handleContentChange(@NotNull JSDocTag element, @NotNull TextRange range, String newContent) {
    int start = 0;
    for (ASTNode child = element.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      int end = start + child.getTextLength();
      if (child.getFirstChildNode() == null && start <= range.getStartOffset() && range.getEndOffset() <= end) {
        String text = child.getText();
        String newText = text.substring(0, range.getStartOffset() - start) + newContent + text.substring(range.getEndOffset() - start);
        child.getPsi().replace(JSChangeUtil.createTokenElement(element, child.getElementType(), newText));
        break;
      }
      start = end;
    }
    return element;
  }
}
