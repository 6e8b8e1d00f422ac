package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of declared variables and parameters that the index may keep: the name is the identifier before the
 * type and initializer, the initializer the expression after {@code =}, the type the one written or the one of
 * the comments.
 */
public abstract class JSVariableBaseImpl<T extends JSQualifiedStub<?>, J extends JSVariable> extends JSQualifiedNamedElementBaseImpl<T>
  implements JSVariable {
  protected JSVariableBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected JSVariableBaseImpl(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** The nodes that stand for a name in an expression: references, and literals (for {@code undefined}). */
  public static final com.intellij.psi.tree.TokenSet IDENTIFIER_TOKENS_SET =
    com.intellij.psi.tree.TokenSet.create(com.intellij.lang.javascript.JSElementTypes.REFERENCE_EXPRESSION,
                                          com.intellij.lang.javascript.JSStubElementTypes.LITERAL_EXPRESSION);

  /** The variable's name: the first identifier among the node's children, before its type and initializer. */
  public static @Nullable ASTNode findVariableNameIdentifier(@NotNull ASTNode node) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (type == JSTokenTypes.EQ || type == JSTokenTypes.COLON) return null;
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(type)) return child;
    }
    return null;
  }

  /** Whether the variable's statement declares it with {@code let} or {@code const}. */
  public static boolean hasBlockScope(@NotNull ASTNode node) {
    ASTNode statement = node.getTreeParent();
    return statement != null &&
           (statement.findChildByType(JSTokenTypes.LET_KEYWORD) != null || statement.findChildByType(JSTokenTypes.CONST_KEYWORD) != null);
  }

  /**
   * Whether the initializer's type is the variable's own, narrowed as it is: so for a {@code const} (whose value
   * stays) and in TypeScript (where the initializer fixes the declared type); a JavaScript {@code var} or {@code let}
   * may be given other values later.
   */
  public static boolean isStrictVariableInitializer(@NotNull JSVariable variable) {
    return variable.isConst() || DialectDetector.isTypeScript(variable);
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return findVariableNameIdentifier(getNode());
  }

  /** Renamed where a shorthand destructuring property ({@code {a}}) binds it: the key it takes is written out first ({@code {a: b}}). */
  @Override
  public PsiElement setName(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    ASTNode identifier = findNameIdentifier();
    if (getParent() instanceof JSDestructuringPropertyBase property && identifier != null &&
        property.getNameIdentifierForPropertyOrNestedElement() == identifier.getPsi()) {
      property.setName(identifier.getText());
    }
    return super.setName(name);
  }

  @Override
  public boolean hasBlockScope() {
    return hasBlockScope(getNode());
  }

  @Override
  public boolean isConst() {
    ASTNode statement = getNode().getTreeParent();
    return statement != null && statement.findChildByType(JSTokenTypes.CONST_KEYWORD) != null;
  }

  @Override
  public @Nullable JSExpression getInitializer() {
    ASTNode eq = getNode().findChildByType(JSTokenTypes.EQ);
    for (ASTNode child = eq == null ? null : eq.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
    }
    return null;
  }

  @Override
  public @Nullable JSExpression getInitializerOrStub() {
    return getInitializer();
  }

  @Override
  public boolean hasOwnInitializer() {
    return getNode().findChildByType(JSTokenTypes.EQ) != null;
  }

  @Override
  public @Nullable String getLiteralOrReferenceInitializerText() {
    JSExpression initializer = getInitializer();
    return initializer instanceof JSLiteralExpression || initializer instanceof JSReferenceExpression ? initializer.getText() : null;
  }

  /**
   * The block of a {@code let} or {@code const} (the switch, for one in a case clause, which is no block), else the
   * function or file that holds the variable.
   */
  @Override
  public @Nullable PsiElement getDeclarationScope() {
    if (hasBlockScope()) {
      PsiElement statement = getParent();
      PsiElement scope = statement != null ? statement.getParent() : null;
      return scope instanceof com.intellij.lang.javascript.psi.JSCaseClause ? scope.getParent() : scope;
    }
    return PsiTreeUtil.getParentOfType(this, JSFunction.class, PsiFile.class);
  }

  @Override
  public @Nullable PsiElement getTypeElement() {
    return PsiTreeUtil.getChildOfType(this, JSTypeDeclaration.class);
  }

  @Override
  public @Nullable JSType getJSType() {
    return calculateType();
  }

  /** The type written or given by comments, else the initializer's. */
  public @Nullable JSType calculateType() {
    return doGetExplicitlyDeclaredType();
  }

  /**
   * The type written after the name, else the one a comment gives ({@code /** @type {T} *&#47;}), read as the
   * documentation's type syntax (a record type {@code {a: number}}, a union, a name …).
   */
  public @Nullable JSType doGetExplicitlyDeclaredType() {
    PsiElement typeElement = getTypeElement();
    if (typeElement instanceof JSTypeDeclaration) return ((JSTypeDeclaration)typeElement).getJSType();
    String type = JSDocumentationUtils.findType(this);
    if (type == null || type.isEmpty()) return null;
    PsiElement comment = JSDocumentationUtils.findDocComment(this);
    JSType parsed = com.intellij.lang.javascript.psi.JSTypeUtils.createTypeFromJSDoc(
      type, com.intellij.lang.javascript.psi.types.JSTypeSourceFactory.createTypeSource(comment != null ? comment : this, true));
    return parsed != null ? parsed : JSNamedTypeFactory.createExplicitlyDeclaredType(type, this);
  }

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    T stub = getGreenStub();
    if (stub != null) return stub.getJSNamespace();
    return JSNamedTypeFactory.createNamespace(getNamespace(), getJSContext(), this, isNamespaceExplicitlyDeclared());
  }

  @Override
  public @NotNull JSContext getJSContext() {
    T stub = getGreenStub();
    if (stub != null) return stub.getJSContext();
    return JSSymbolUtil.getContext(this, false);
  }

  @Override
  public @NotNull JSAttributeList.AccessType getAccessType() {
    T stub = getGreenStub();
    if (stub != null) return stub.getAccessType();
    return JSPsiImplUtils.getAccessType(this);
  }

  /** Its own modifiers, else those of the statement that declares it ({@code private static x = 1} in a class). */
  @Override
  public @Nullable JSAttributeList getAttributeList() {
    JSAttributeList own = PsiTreeUtil.getChildOfType(this, JSAttributeList.class);
    PsiElement statement = getParent();
    return own != null || !(statement instanceof com.intellij.lang.javascript.psi.JSVarStatement) ? own
         : PsiTreeUtil.getChildOfType(statement, JSAttributeList.class);
  }

  @Override
  public boolean isDeprecated() {
    T stub = getGreenStub();
    if (stub != null) return stub.isDeprecated();
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /** A variable alone in its declaration takes the declaration with it; one of several goes with its comma. */
  @Override
  public void delete() {
    PsiElement parent = getParent();
    if (parent instanceof com.intellij.lang.javascript.psi.JSVarStatement) {
      if (((com.intellij.lang.javascript.psi.JSVarStatement)parent).getVariables().length == 1) parent.delete();
      else JSChangeUtil.removeRangeWithRemovalOfCommas(this, null);
      return;
    }
    super.delete();
  }
}
