// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.selradex.template.psi.impl.GoTemplateFieldChainExprImpl;
import com.selradex.template.psi.impl.GoTemplateLiteralImpl;
import com.selradex.template.psi.impl.GoTemplateStatementListImpl;
import com.selradex.template.psi.impl.GoTemplateVariableExprImpl;

/** The token and element types of the Go template language. */
public interface GoTemplateTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", GoTemplateLanguage.INSTANCE);

  /** Text outside the actions. */
  IElementType TEXT = new IElementType("TEXT", GoTemplateLanguage.INSTANCE);
  IElementType LDOUBLE_BRACE = new IElementType("{{", GoTemplateLanguage.INSTANCE);
  IElementType RDOUBLE_BRACE = new IElementType("}}", GoTemplateLanguage.INSTANCE);
  /** "/* ... *&#47;" inside an action. */
  IElementType COMMENT = new IElementType("COMMENT", GoTemplateLanguage.INSTANCE);
  /** The action words: if, else, end, range, with, define, template, block, break, continue. */
  IElementType KEYWORD = new IElementType("KEYWORD", GoTemplateLanguage.INSTANCE);
  IElementType DOT = new IElementType(".", GoTemplateLanguage.INSTANCE);
  /** "$" or "$name". */
  IElementType VARIABLE = new IElementType("VARIABLE", GoTemplateLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", GoTemplateLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", GoTemplateLanguage.INSTANCE);
  /** Any other character of an action: pipes, parentheses, ":=", commas. */
  IElementType OTHER = new IElementType("OTHER", GoTemplateLanguage.INSTANCE);

  IElementType STATEMENT_LIST = new IElementType("STATEMENT_LIST", GoTemplateLanguage.INSTANCE);
  /** An action "{{ ... }}". */
  IElementType ACTION = new IElementType("ACTION", GoTemplateLanguage.INSTANCE);
  IElementType FIELD_CHAIN_EXPR = new IElementType("FIELD_CHAIN_EXPR", GoTemplateLanguage.INSTANCE);
  IElementType VARIABLE_EXPR = new IElementType("VARIABLE_EXPR", GoTemplateLanguage.INSTANCE);
  IElementType LITERAL = new IElementType("LITERAL", GoTemplateLanguage.INSTANCE);

  /** Makes the element of each node type. */
  class Factory {
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == STATEMENT_LIST) return new GoTemplateStatementListImpl(node);
      if (type == FIELD_CHAIN_EXPR) return new GoTemplateFieldChainExprImpl(node);
      if (type == VARIABLE_EXPR) return new GoTemplateVariableExprImpl(node);
      if (type == LITERAL) return new GoTemplateLiteralImpl(node);
      return new com.intellij.extapi.psi.ASTWrapperPsiElement(node);
    }
  }
}
