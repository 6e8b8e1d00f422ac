/*
 * Represents a default-export statement (`export default ...`), built either from a parsed syntax
 * node or from an index stub. getNamedElement looks for a class, class-like or function-expression
 * child, and getStubSafeElement falls back to a child expression when no such child exists.
 * processDeclarations hands that element to resolve processors, but only when it is named.
 * calculateType derives the statement's type from its own doc comment where the dialect allows,
 * and otherwise from the exported expression. getInitializerReference and getNamedElement read
 * stub data when it is present, so they can avoid the syntax tree.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.stubs.ES6ExportDefaultAssignmentStub;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSCachingTypeOwner;
import com.intellij.lang.javascript.psi.impl.JSStubbedStatementImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ExportDefaultAssignmentImpl extends JSStubbedStatementImpl<ES6ExportDefaultAssignmentStub> implements
  ES6ExportDefaultAssignment, JSCachingTypeOwner, StubBasedPsiElement<ES6ExportDefaultAssignmentStub> {

  /**
   * Child types counted as a named exported value: ES6 and Flow class expressions, TypeScript
   * class-like types and function expressions, joined into one set by orSet.
   */
  private static final TokenSet NAMED_ELEMENT_TYPES = TokenSet.orSet(
    TokenSet.create(ES6StubElementTypes.CLASS_EXPRESSION, FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION),
    TypeScriptElementTypes.CLASS_LIKE_TYPES,
    JSElementTypes.FUNCTION_EXPRESSIONS
  );

  /**
   * Used when the element is created from a parsed syntax node.
   */
  public ES6ExportDefaultAssignmentImpl(ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is created from a stub, with the element type fixed to
   * EXPORT_DEFAULT_ASSIGNMENT.
   */
  public ES6ExportDefaultAssignmentImpl(ES6ExportDefaultAssignmentStub stub) {
    super(stub, ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Only a named value is offered: `export default class Foo {}` passes Foo to the processor,
    // while an unnamed class, or a child that is not a JSNamedElement, adds nothing.
    PsiElement element = getStubSafeElement();
    if (element instanceof JSNamedElement && ((JSNamedElement)element).getName() != null) {
      // A false result from the processor means it has finished, so the walk stops here.
      if (!processor.execute(element, state)) {
        return false;
      }
    }
    // True tells the caller to keep looking at other declarations.
    return true;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript visitors get the specific callback; any other visitor is handled by the
    // superclass.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6ExportDefaultAssignment(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public JSExpression getExpression() {
    // Reads the syntax tree for the first child whose type is in EXPRESSIONS, unlike the
    // stub-aware lookups below; the result is null when there is none.
    return (JSExpression)findChildByType(JSElementTypes.EXPRESSIONS);
  }

  @Override
  public String getInitializerReference() {
    // getGreenStub returns a stub only while one is still held, so the stored value is used
    // without reparsing; otherwise ES6PsiUtil computes the reference from the tree.
    ES6ExportDefaultAssignmentStub stub = getGreenStub();
    if (stub != null) {
      return stub.getInitializerReference();
    }
    return ES6PsiUtil.getInitializerReference(this);
  }

  @Override
  public JSElement getStubSafeElement() {
    // A named class or function takes priority; otherwise the stub-safe child expression is
    // returned, which may be null.
    final JSNamedElement namedElement = getNamedElement();
    if (namedElement != null) return namedElement;
    return JSStubBasedPsiTreeUtil.findStubSafeChildExpression(this);
  }

  @Override
  @Nullable
  public JSNamedElement getNamedElement() {
    // Searches stub children when a stub exists and tree children otherwise; a matching child that
    // is not a JSNamedElement yields null.
    final PsiElement child = JSStubBasedPsiTreeUtil.getStubOrPsiChild(this, NAMED_ELEMENT_TYPES);
    return child instanceof JSNamedElement ? (JSNamedElement)child : null;
  }

  @Nullable
  @Override
  public JSType calculateType() {
    // In the dialects that DialectDetector.isJavaScript accepts, a type from the statement's
    // own doc comment overrides the inferred type. In typed dialects the expression is always
    // used.
    if (DialectDetector.isJavaScript(this)) {
      JSDocComment comment = JSDocumentationUtils.findOwnDocComment(this);
      if (comment != null) {
        String type = comment.getType();
        // A doc comment with no type falls through to inference from the expression.
        if (type != null) {
          return JSTypeUtils.createTypeFromJSDoc(type, JSTypeSourceFactory.createTypeSource(this, true));
        }
      }
    }
    final JSExpression expression = getExpression();
    // The dialect's own type helper computes the indexing type; the expression passed in may be
    // null when the statement has none.
    return JSDialectSpecificHandlersFactory.forElement(this).getTypeHelper().getTypeForIndexing(expression, this);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // The same export icon is returned whatever the flags.
    return PlatformIcons.EXPORT_ICON;
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    return JSUtils.getAttributeList(this);
  }
}
