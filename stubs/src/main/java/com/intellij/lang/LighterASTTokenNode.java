// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

/** A leaf of a light tree: a token with its text. */
public interface LighterASTTokenNode extends LighterASTNode {
  CharSequence getText();
}
