// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

public class ASTFactory {

  public LeafElement createLeaf(IElementType type, CharSequence text) {
    return null;
  }

  public CompositeElement createComposite(IElementType type) {
    return null;
  }

  public LazyParseableElement createLazy(ILazyParseableElementType type, CharSequence text) {
    return null;
  }

  /**
   * Always makes a LeafPsiElement here; IntelliJ first asks the language's own factory, which may
   * build another leaf kind.
   */
  public static LeafElement leaf(IElementType type, CharSequence text) {
    return new com.intellij.psi.impl.source.tree.LeafPsiElement(type, text);
  }
}
