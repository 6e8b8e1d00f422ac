package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.Block;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.DefaultInjectedLanguageBlockBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Builds the blocks of a string whose injected language is broken by interpolated arguments. */
public class JSStringInterpolationInjectedLanguageBlockBuilder extends DefaultInjectedLanguageBlockBuilder {
  public JSStringInterpolationInjectedLanguageBlockBuilder(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  /** Of the host's child blocks, those that stand for the interpolated arguments (all of them here). */
  @NotNull
  protected List<Block> getArgumentBlocks(@NotNull List<Block> blocks) {
    return blocks;
  }
}
