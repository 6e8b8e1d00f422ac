// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

/** A block of an XML tree node, formatted by its policy. */
public class XmlBlock implements Block {
  protected final ASTNode myNode;
  private final Wrap myWrap;
  private final Alignment myAlignment;
  private final Indent myIndent;
  private final TextRange myTextRange;
  protected XmlFormattingPolicy myXmlFormattingPolicy;

  public XmlBlock(ASTNode node, Wrap wrap, Alignment alignment, XmlFormattingPolicy policy, Indent indent, TextRange textRange) {
    myNode = node;
    myWrap = wrap;
    myAlignment = alignment;
    myXmlFormattingPolicy = policy;
    myIndent = indent;
    myTextRange = textRange;
  }

  public ASTNode getNode() {
    return myNode;
  }

  public XmlFormattingPolicy getPolicy() {
    return myXmlFormattingPolicy;
  }

  public void setXmlFormattingPolicy(XmlFormattingPolicy policy) {
    myXmlFormattingPolicy = policy;
  }

  @Override
  public Wrap getWrap() {
    return myWrap;
  }

  @Override
  public Alignment getAlignment() {
    return myAlignment;
  }

  @Override
  public Indent getIndent() {
    return myIndent;
  }

  @Override
  public TextRange getTextRange() {
    // With neither a range nor a node this stub gives null, although the platform's Block declares
    // getTextRange not null.
    return myTextRange != null ? myTextRange : myNode != null ? myNode.getTextRange() : null;
  }
}
