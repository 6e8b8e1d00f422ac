/*
 * Defines the element and token types that the lexer and parser place in the syntax tree, and maps
 * each composite element type to its PSI implementation. Composite types name directives and their
 * parts, while token types name keywords, punctuation, identifiers, version tokens and line
 * breaks. Factory.createElement turns a finished AST node into the typed wrapper that the accessor
 * methods and visitors work with.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoExcludeDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoGoVersionDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoModuleDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoModuleSpecImpl;
import com.selradex.vgo.mod.psi.impl.VgoReplaceDirectiveImpl;
import com.selradex.vgo.mod.psi.impl.VgoReplacementImpl;
import com.selradex.vgo.mod.psi.impl.VgoRequireDirectiveImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface VgoTypes {

  /**
   * Composite node types built by the parser; each one needs a matching branch in
   * Factory.createElement.
   */
  IElementType EXCLUDE_DIRECTIVE = new VgoElementType("EXCLUDE_DIRECTIVE");
  IElementType GO_VERSION_DIRECTIVE = new VgoElementType("GO_VERSION_DIRECTIVE");
  IElementType MODULE_DIRECTIVE = new VgoElementType("MODULE_DIRECTIVE");
  IElementType MODULE_SPEC = new VgoElementType("MODULE_SPEC");
  IElementType REPLACEMENT = new VgoElementType("REPLACEMENT");
  IElementType REPLACE_DIRECTIVE = new VgoElementType("REPLACE_DIRECTIVE");
  IElementType REQUIRE_DIRECTIVE = new VgoElementType("REQUIRE_DIRECTIVE");

  /**
   * Leaf token types; none of these has a branch in Factory, so only composite nodes can be
   * wrapped there.
   */
  IElementType EXCLUDE = new VgoTokenType("exclude");
  IElementType GO = new VgoTokenType("go");
  IElementType GO_VERSION = new VgoTokenType("go version");
  IElementType IDENTIFIER = new VgoTokenType("identifier");
  IElementType LINE_BREAK = new VgoTokenType("line break");
  IElementType LPAREN = new VgoTokenType("(");
  IElementType MODULE = new VgoTokenType("module");
  IElementType REPLACE = new VgoTokenType("replace");
  IElementType REPLACE_OPERATOR = new VgoTokenType("=>");
  IElementType REQUIRE = new VgoTokenType("require");
  IElementType RPAREN = new VgoTokenType(")");

  class Factory {
    /**
     * Compares by identity, which works because each type is a single shared constant.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      if (type == EXCLUDE_DIRECTIVE) {
        return new VgoExcludeDirectiveImpl(node);
      }
      else if (type == GO_VERSION_DIRECTIVE) {
        return new VgoGoVersionDirectiveImpl(node);
      }
      else if (type == MODULE_DIRECTIVE) {
        return new VgoModuleDirectiveImpl(node);
      }
      else if (type == MODULE_SPEC) {
        return new VgoModuleSpecImpl(node);
      }
      else if (type == REPLACEMENT) {
        return new VgoReplacementImpl(node);
      }
      else if (type == REPLACE_DIRECTIVE) {
        return new VgoReplaceDirectiveImpl(node);
      }
      else if (type == REQUIRE_DIRECTIVE) {
        return new VgoRequireDirectiveImpl(node);
      }
      // A node of any other type ends here, so adding a composite type without a branch fails as
      // soon as a node of that type is wrapped.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
