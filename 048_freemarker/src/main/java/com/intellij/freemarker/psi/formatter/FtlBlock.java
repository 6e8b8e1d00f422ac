package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Indent;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import java.util.List;

/**
 * A block of a FreeMarker node in a template whose data language is not HTML.
 */
public class FtlBlock extends TemplateLanguageBlock {
  public FtlBlock(TemplateLanguageFormattingModelBuilder builder, CodeStyleSettings settings, ASTNode node,
                  List<DataLanguageBlockWrapper> foreignChildren) {
    super(builder, settings, node, foreignChildren);
  }

  @Override
  public Indent getIndent() {
    return indentOf(getNode());
  }

  /**
   * What lies in a directive's body, after its start tag and before its end tag, is indented once more than the
   * directive; the tags themselves, and what stands at the top of the template, are not.
   */
  static Indent indentOf(ASTNode node) {
    ASTNode parent = node.getTreeParent();
    PsiElement tag = parent == null ? null : parent.getPsi();
    if (!(tag instanceof FtlXmlTag) || tag instanceof FtlXmlRootTag || isEndTagStart(node.getElementType())) {
      return Indent.getNoneIndent();
    }
    boolean inBody = false;
    for (ASTNode child = parent.getFirstChildNode(); child != node; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (isEndTagStart(type)) return Indent.getNoneIndent();
      if (type == FtlElementTypes.DIRECTIVE_END) inBody = true;
    }
    return inBody ? Indent.getNormalIndent() : Indent.getNoneIndent();
  }

  private static boolean isEndTagStart(IElementType type) {
    return type == FtlElementTypes.END_DIRECTIVE_START || type == FtlElementTypes.END_MACRO_START;
  }
}
