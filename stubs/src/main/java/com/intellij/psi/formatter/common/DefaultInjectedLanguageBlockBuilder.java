// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

public class DefaultInjectedLanguageBlockBuilder {
  private final CodeStyleSettings mySettings;

  public DefaultInjectedLanguageBlockBuilder(CodeStyleSettings settings) {
    mySettings = settings;
  }

  /** The stand-in host injects no languages: no blocks are added. */
  public boolean addInjectedBlocks(List<? super Block> result, ASTNode injectionHost, Wrap wrap, Alignment alignment, Indent indent) {
    return false;
  }
}
