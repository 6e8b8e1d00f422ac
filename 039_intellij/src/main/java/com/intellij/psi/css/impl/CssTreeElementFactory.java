/*
 * Builds the nodes of CSS parse trees, picking a concrete node class for each element type the
 * parser reports. Leaf tokens become platform comment leaves when their type is in the CSS comment
 * set, and CSS token leaves otherwise. Composite nodes come from one long chain of reference
 * comparisons in createCssComposite. Lazily parsed nodes cover file roots, stylesheets and page or
 * declaration blocks, and anything else goes to the base factory. The only state is the default
 * factory taken from the application's services, so an application must be running when this
 * factory is constructed.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.DefaultASTFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

public class CssTreeElementFactory extends ASTFactory {
  /**
   * Fetched once per factory instance and used only to build comment leaves, so comments get the
   * platform's standard comment node rather than a CSS token.
   */
  private final DefaultASTFactory myDefaultASTFactory = ApplicationManager.getApplication().getService(DefaultASTFactory.class);

  /**
   * Protected so a subclass can change which token types count as comments; createLeaf relies on
   * it to choose the leaf class.
   */
  protected boolean isComment(final IElementType type) {
    return CssElementTypes.COMMENTS.contains(type);
  }

  @NotNull
  @Override
  public LeafElement createLeaf(@NotNull final IElementType type, @NotNull final CharSequence text) {
    // For example, a type found in COMMENTS yields the default factory's comment leaf, while any
    // other type, such as an identifier, becomes a CssTokenImpl holding the same text.
    if (isComment(type)) {
      return myDefaultASTFactory.createComment(type, text);
    }
    else {
      return new CssTokenImpl(type, text);
    }
  }

  @NotNull
  @Override
  public CompositeElement createComposite(@NotNull final IElementType type) {
    // Delegates to the static mapping, which throws a RuntimeException for any type it does not
    // know unless that type is a stub element type.
    return createCssComposite(type);
  }

  @Override
  public LazyParseableElement createLazy(@NotNull final ILazyParseableElementType type, final CharSequence text) {
    // File element types are tested first, so a type that is both a file type and a stylesheet
    // lazy type gets a plain FileElement.
    if (type instanceof IFileElementType) {
      return new FileElement(type, text);
    }
    else if (type instanceof CssStylesheetLazyElementType) {
      return new CssLazyStylesheet(text);
    }
    else if (type == CssElementTypes.CSS_PAGE_BLOCK || type == CssElementTypes.CSS_DECLARATION_BLOCK) {
      return new CssBlockImpl(text);
    }
    return super.createLazy(type, text);
  }

  /**
   * Types are matched by reference (==), so a branch fires only for that exact element type
   * instance. Types listed together in one branch share a class that is given the type, for
   * example CSS_BINARY_OPERATION and CSS_UNARY_OPERATION both become CssOperationImpl(type).
   */
  static private CompositeElement createCssComposite(final IElementType type) {
    final CompositeElement element;
    if (type == CssElementTypes.CSS_NAMESPACE) {
      element = new CssNamespaceImpl();
    }
    else if (type == CssElementTypes.CSS_KEYFRAMES_SELECTOR) {
      element = new CssKeyframesSelectorImpl();
    }
    else if (type == CssElementTypes.CSS_TERM_LIST) {
      element = new CssTermListImpl();
    }
    else if (type == CssElementTypes.CSS_TERM) {
      element = new CssTermImpl();
    }
    else if (type == CssElementTypes.CSS_BRACKETED_LIST) {
      element = new CssBracketedListImpl();
    }
    else if (type == CssElementTypes.CSS_SELECTOR_SUFFIX_LIST) {
      element = new CssSelectorSuffixListImpl();
    }
    else if (type == CssElementTypes.CSS_EXPRESSION) {
      element = new CssExpressionImpl();
    }
    else if (type == CssElementTypes.CSS_IMPORT_LIST) {
      element = new CssImportListImpl();
    }
    else if (type == CssElementTypes.CSS_URI) {
      element = new CssUriImpl();
    }
    else if (type == CssElementTypes.CSS_STRING) {
      element = new CssStringImpl();
    }
    else if (type == CssElementTypes.CSS_MEDIUM_LIST) {
      element = new CssMediumListImpl();
    }
    else if (type == CssElementTypes.CSS_MEDIA_QUERY) {
      element = new CssMediaQueryImpl();
    }
    else if (type == CssElementTypes.CSS_ATTRIBUTE_RSIDE) {
      element = new CssAttributeRSideImpl();
    }
    else if (type == CssElementTypes.CSS_FUNCTION) {
      element = new CssFunctionImpl();
    }
    else if (type == CssElementTypes.CSS_CHARSET) {
      element = new CssCharsetImpl();
    }
    else if (type == CssElementTypes.CSS_KEYFRAMES_RULE) {
      element = new CssKeyframesRuleImpl();
    }
    else if (type == CssElementTypes.CSS_PAGE) {
      element = new CssPageRuleImpl();
    }
    else if (type == CssElementTypes.CSS_SUPPORTS_CONDITION) {
      element = new CssSupportsConditionImpl();
    }
    else if (type == CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST ||
             type == CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST ||
             type == CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST) {
      // The three supports-condition list kinds share one class and stay distinguishable through
      // the type passed in.
      element = new CssSupportsConditionListImpl(type);
    }
    else if (type == CssElementTypes.CSS_NAMESPACE_LIST) {
      element = new CssNamespaceListImpl();
    }
    else if (type == CssElementTypes.CSS_BINARY_OPERATION || type == CssElementTypes.CSS_UNARY_OPERATION) {
      element = new CssOperationImpl(type);
    }
    else if (type == CssElementTypes.CSS_FONTFACE) {
      // At-rules share CssAtRuleImpl, and the context type passed with them sets which descriptor
      // context the rule belongs to; for example, CSS_FONTFACE gets the FONTFACE context.
      element = new CssAtRuleImpl(CssContextType.FONTFACE, type);
    }
    else if (type == CssElementTypes.CSS_SUPPORTS) {
      element = new CssAtRuleImpl(CssContextType.SUPPORTS, type);
    }
    else if (type == CssElementTypes.CSS_VIEWPORT) {
      element = new CssAtRuleImpl(CssContextType.VIEWPORT, type);
    }
    else if (type == CssElementTypes.CSS_PAGE_MARGIN_RULE) {
      element = new CssAtRuleImpl(CssContextType.PAGE_MARGIN, type);
    }
    else if (type == CssElementTypes.CSS_COUNTER_STYLE_RULE) {
      element = new CssAtRuleImpl(CssContextType.COUNTER_STYLE, type);
    }
    else if (type == CssElementTypes.CSS_SCOPE_RULE ||
             type == CssElementTypes.CSS_REGION_RULE ||
             type == CssElementTypes.CSS_DOCUMENT_RULE) {
      // Scope, region and document rules all get the NONAME context.
      element = new CssAtRuleImpl(CssContextType.NONAME, type);
    }
    else if (type == CssElementTypes.CSS_GENERIC_AT_RULE) {
      // Any at-rule the parser could not classify gets the UNKNOWN context.
      element = new CssAtRuleImpl(CssContextType.UNKNOWN, type);
    }
    else if (type == CssElementTypes.CSS_MEDIA_EXPRESSION) {
      element = new CssMediaExpressionImpl();
    }
    else if (type == CssElementTypes.CSS_MEDIA_FEATURE) {
      element = new CssMediaFeatureImpl();
    }
    else if (type == CssElementTypes.CSS_NUMBER_TERM || type == CssElementTypes.CSS_EXPRESSION_PARAMETER ||
             type == CssElementTypes.CSS_MEDIA_EXPRESSION_LIST) {
      // These types have no dedicated class and get a generic element that keeps its type.
      element = new CssElementImpl(type);
    }
    else if (type == CssElementTypes.CSS_VALUE_RULE) {
      element = new CssValueRuleImpl();
    }
    else if (type == CssElementTypes.CSS_VALUE_IMPORTED_ALIAS) {
      element = new CssValueImportedAliasImpl();
    }
    else if (type == CssElementTypes.CSS_VALUE_DECLARATION) {
      element = new CssValueDeclarationImpl();
    }
    else if (type == CssElementTypes.CSS_VALUE_IMPORT ||
             type == CssElementTypes.CSS_VALUE_IMPORTED_ALIAS_LIST ||
             type == CssElementTypes.CSS_VALUE_VALUE) {
      element = new CssElementImpl(type);
    }
    else {
      // A stub element type with no branch above gets a plain CompositeElement and is returned
      // directly. Any other unlisted type throws, so a new CSS element type needs either its own
      // branch or a stub type.
      if (type instanceof CssStubElementType) {
        return new CompositeElement(type);
      }
      throw new RuntimeException("Wrong type: " + type);
    }
    return element;
  }
}
