// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** Spacing rules by element types; the stand-in is given none, so it leaves the spacing to the blocks. */
public class SpacingBuilder {
  public SpacingBuilder(com.intellij.psi.codeStyle.CodeStyleSettings settings, com.intellij.lang.Language language) {
  }

  public Spacing getSpacing(Block parent, Block child1, Block child2) {
    return null;
  }
}
