/*
 * Root tree node of an AspectJ file, built from the file's text under element type FILE. If the
 * child being deleted is the file's only aspect, the whole file is deleted instead. Every other
 * deletion goes to the inherited file-node handling.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.tree.FileElement;

import org.jetbrains.annotations.NotNull;

public class AjFileElement extends FileElement {

  public AjFileElement(final CharSequence text) {
    super(AspectJElementType.FILE, text);
  }

  public void deleteChildInternal(@NotNull final ASTNode child) {
    if (child.getElementType() == AspectJElementType.ASPECT) {
      PsiAspectJFile file = (PsiAspectJFile)SourceTreeToPsiMap.treeElementToPsi(this);
      assert file != null : this;
      // The count is taken before the child is removed, so a size of 1 means this aspect is the
      // last one.
      if (file.getAspects().size() == 1) { 
        file.delete();
        return;
      }
    }
    super.deleteChildInternal(child);
  }
}
