// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.List;

public class InjectedLanguageBlockBuilder {
  /** The stand-in host injects no languages: no blocks are added. */
  public boolean addInjectedBlocks(List<? super Block> result, ASTNode injectionHost, Wrap wrap, Alignment alignment, Indent indent) {
    return false;
  }

  /** A leaf block over the host's text before the injection. */
  public Block createBlockBeforeInjection(ASTNode node, Wrap wrap, Alignment alignment, Indent indent, TextRange range) {
    return new Block() {
      @Override public TextRange getTextRange() { return range; }
      @Override public Wrap getWrap() { return wrap; }
      @Override public Alignment getAlignment() { return alignment; }
      @Override public Indent getIndent() { return indent; }
      @Override public boolean isLeaf() { return true; }
    };
  }
}
