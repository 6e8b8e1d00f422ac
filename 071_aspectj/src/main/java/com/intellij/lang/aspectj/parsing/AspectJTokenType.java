/*
 * Defines the AspectJ keyword token types plus two token groupings used alongside the Java ones.
 * Every keyword constant is an AjKeywordElementType in the AspectJ language. It creates
 * AjKeywordImpl leaf nodes for the keyword text and prints with an "AJ:" prefix.
 * AJ_MODIFIER_BIT_SET extends Java's modifier tokens with the privileged keyword.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.impl.AjKeywordImpl;
import com.intellij.psi.impl.source.tree.ElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public interface AspectJTokenType {

  IElementType ASPECT_KEYWORD = new AjKeywordElementType("ASPECT_KEYWORD");
  IElementType PRIVILEGED_KEYWORD = new AjKeywordElementType("PRIVILEGED_KEYWORD");

  /**
   * Aspect instantiation clauses: issingleton and the per-clauses.
   */
  IElementType ISSINGLETON_KEYWORD = new AjKeywordElementType("ISSINGLETON_KEYWORD");
  IElementType PERCFLOW_KEYWORD = new AjKeywordElementType("PERCFLOW_KEYWORD");
  IElementType PERCFLOWBELOW_KEYWORD = new AjKeywordElementType("PERCFLOWBELOW_KEYWORD");
  IElementType PERTARGET_KEYWORD = new AjKeywordElementType("PERTARGET_KEYWORD");
  IElementType PERTHIS_KEYWORD = new AjKeywordElementType("PERTHIS_KEYWORD");
  IElementType PERTYPE_KEYWORD = new AjKeywordElementType("PERTYPE_KEYWORD");
  IElementType PERTYPEWITHIN_KEYWORD = new AjKeywordElementType("PERTYPEWITHIN_KEYWORD");

  /**
   * Advice kinds, pointcut declarations and the returning and throwing qualifiers of after advice.
   */
  IElementType AFTER_KEYWORD = new AjKeywordElementType("AFTER_KEYWORD");
  IElementType AROUND_KEYWORD = new AjKeywordElementType("AROUND_KEYWORD");
  IElementType BEFORE_KEYWORD = new AjKeywordElementType("BEFORE_KEYWORD");
  IElementType POINTCUT_KEYWORD = new AjKeywordElementType("POINTCUT_KEYWORD");
  IElementType RETURNING_KEYWORD = new AjKeywordElementType("RETURNING_KEYWORD");
  IElementType THROWING_KEYWORD = new AjKeywordElementType("THROWING_KEYWORD");

  /**
   * Words that follow declare.
   */
  IElementType DECLARE_KEYWORD = new AjKeywordElementType("DECLARE_KEYWORD");
  IElementType ERROR_KEYWORD = new AjKeywordElementType("ERROR_KEYWORD");
  IElementType PARENTS_KEYWORD = new AjKeywordElementType("PARENTS_KEYWORD");
  IElementType PRECEDENCE_KEYWORD = new AjKeywordElementType("PRECEDENCE_KEYWORD");
  IElementType SOFT_KEYWORD = new AjKeywordElementType("SOFT_KEYWORD");
  IElementType WARNING_KEYWORD = new AjKeywordElementType("WARNING_KEYWORD");

  /**
   * Member-kind words: constructor, field, method and type.
   */
  IElementType CONSTRUCTOR_KEYWORD = new AjKeywordElementType("CONSTRUCTOR_KEYWORD");
  IElementType FIELD_KEYWORD = new AjKeywordElementType("FIELD_KEYWORD");
  IElementType METHOD_KEYWORD = new AjKeywordElementType("METHOD_KEYWORD");
  IElementType TYPE_KEYWORD = new AjKeywordElementType("TYPE_KEYWORD");

  /**
   * orSet returns a new set holding every Java modifier token plus PRIVILEGED_KEYWORD, so a
   * modifier check made through this set also accepts privileged.
   */
  TokenSet AJ_MODIFIER_BIT_SET = TokenSet.orSet(ElementType.MODIFIER_BIT_SET, TokenSet.create(PRIVILEGED_KEYWORD));

  /**
   * Holds a single Java element type, the code block.
   */
  IElementType[] JAVA_TOKENS = {
    JavaElementType.CODE_BLOCK,
  };

  static class AjKeywordElementType extends IElementType implements ILeafElementType {

    public AjKeywordElementType(String debugName) {
      super(debugName, AspectJLanguage.INSTANCE);
    }

    @NotNull
    public ASTNode createLeafNode(@NotNull CharSequence leafText) {
      // Builds the leaf directly from the matched text, so no composite node or parser step is
      // involved.
      return new AjKeywordImpl(this, leafText);
    }

    /**
     * IElementType.toString gives the debug name, so ASPECT_KEYWORD prints as AJ:ASPECT_KEYWORD,
     * which sets it apart from Java tokens in debug output.
     */
    public String toString() {
      return "AJ:" + super.toString();
    }
  }
}
