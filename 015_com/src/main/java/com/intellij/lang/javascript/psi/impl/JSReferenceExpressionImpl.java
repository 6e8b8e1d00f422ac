package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A name, possibly after a qualifier and a dot.
 */
public class JSReferenceExpressionImpl extends JSExpressionImpl implements JSReferenceExpression {
  public JSReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  /** As a reference, the expression is its own element. */
  @Override
  public PsiElement getElement() {
    return this;
  }

  /** The expression is its own reference. */
  @Override
  public com.intellij.psi.PsiReference getReference() {
    return this;
  }

  /** The range of the last name in the expression; the whole expression where it has none. */
  @Override
  public com.intellij.openapi.util.TextRange getRangeInElement() {
    PsiElement name = getReferenceNameElement();
    return name != null ? name.getTextRangeInParent() : new com.intellij.openapi.util.TextRange(0, getTextLength());
  }

  @Override
  public String getReferenceName() {
    ASTNode last = getNode().getLastChildNode();
    return last != null && JSKeywordSets.IDENTIFIER_NAMES.contains(last.getElementType()) ? last.getText() : null;
  }

  @Override
  public PsiElement getReferenceNameElement() {
    ASTNode last = getNode().getLastChildNode();
    return last != null && JSKeywordSets.IDENTIFIER_NAMES.contains(last.getElementType()) ? last.getPsi() : null;
  }

  @Override
  public JSExpression getQualifier() {
    ASTNode first = getNode().getFirstChildNode();
    return first != null && first.getPsi() instanceof JSExpression ? (JSExpression)first.getPsi() : null;
  }

  /**
   * Binds the reference to the element of the qualified name: it stays as it is where it resolves to the element, else
   * it is written as the qualified name (where {@code qualify}) or as the element's name; the reference in place is
   * returned.
   */
  public static JSReferenceExpression bindToElement(@NotNull JSReferenceExpression ref, @NotNull String qName,
                                                    @NotNull com.intellij.psi.PsiNamedElement element, boolean qualify) {
    if (ref.isReferenceTo(element)) return ref;
    String text = qualify ? qName : element.getName();
    if (text == null || text.equals(ref.getText())) return ref;
    return (JSReferenceExpression)JSChangeUtil.replaceExpression(ref, JSPsiElementFactory.createJSExpression(text, ref));
  }

  /** The qualifier's node of a reference's node: its first child where that is an expression. */
  public static ASTNode getQualifierNode(ASTNode node) {
    ASTNode first = node.getFirstChildNode();
    return first != null && first.getPsi() instanceof JSExpression ? first : null;
  }

  /** The name's node of a reference's node: its last child where that is a name. */
  public static ASTNode getNameElement(ASTNode node) {
    ASTNode last = node.getLastChildNode();
    return last != null && JSKeywordSets.IDENTIFIER_NAMES.contains(last.getElementType()) ? last : null;
  }

  /** The qualifier the name is looked up in: the one written before the dot. */
  public @Nullable JSExpression getResolveQualifier() {
    return getQualifier();
  }

  /** Whether a reference of the qualifier is looked up among the declarations around it: so for none. */
  public static boolean isLocalResolveQualifier(@Nullable JSExpression qualifier) {
    return qualifier == null;
  }

  /**
   * Hands the declarations around an unqualified reference to the processor, scope by scope from the reference up to
   * its file; a qualified one has none. False where the processor stopped.
   */
  public static boolean doProcessLocalDeclarations(@NotNull PsiElement reference, @Nullable JSExpression qualifier,
                                                   @NotNull ResolveProcessor processor, boolean skipSelf, boolean onlyFunctions,
                                                   @Nullable PsiElement stopAt) {
    if (qualifier != null) return true;
    return JSResolveUtil.treeWalkUp(processor, reference.getParent(), reference, reference);
  }

  /**
   * The declaration was renamed: the name follows it; a shorthand property ({@code {a}}) is written out ({@code {a: b}}), keeping
   * its key, but in a module's export object, whose uses through the property follow a function, variable or class too (see
   * {@link #isReferenceTo}).
   */
  @Override
  public PsiElement handleElementRename(String newElementName) {
    ASTNode name = getNameElement(getNode());
    PsiElement held = resolve();
    if (getParent() instanceof com.intellij.lang.javascript.psi.JSProperty && name != null && !name.getText().equals(newElementName) &&
        JSPropertyImpl.findNameIdentifier(getParent().getNode()) == name && !(held != null && holds(getParent(), held))) {
      return ES6ChangeUtil.expandShorthandPropertyWithValue((com.intellij.lang.javascript.psi.JSProperty)getParent(), newElementName).getValue();
    }
    return handleElementRenameInternal(newElementName);
  }

  /** Bound to a named element: the name becomes the element's where it differs. */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) {
    String name = element instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)element).getName() : null;
    return name == null || name.equals(getReferenceName()) ? this : handleElementRename(name);
  }

  /** Puts the new name in the place of the name. */
  public PsiElement handleElementRenameInternal(@NotNull String newName) {
    ASTNode name = getNameElement(getNode());
    if (name != null) {
      ASTNode newNode = JSChangeUtil.createNameIdentifier(getProject(), newName, JavaScriptSupportLoader.ECMA_SCRIPT_6);
      if (newNode != null) getNode().replaceChild(name, newNode);
    }
    return this;
  }

  /**
   * Refers to what it resolves to; a function, variable or class also where it resolves to the shorthand property ({@code {spin}})
   * of a module's export object that holds it; a namespace declaration where it resolves to any declaration of that namespace,
   * or to the class or function merged with it.
   */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (element instanceof TypeScriptModule) {
      // a name of a dotted namespace declares one, it uses none
      PsiElement top = this;
      while (top.getParent() instanceof JSReferenceExpression) top = top.getParent();
      if (top.getParent() instanceof TypeScriptModule) return false;
      PsiElement resolved = resolve();
      if (resolved instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass || resolved instanceof com.intellij.lang.javascript.psi.JSFunction) {
        resolved = com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl.findMerged((com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement)resolved);
      }
      return resolved instanceof TypeScriptModule && TypeScriptTypeParser.getNamespaceDeclarations((TypeScriptModule)resolved).contains(element);
    }
    PsiElement resolved = resolve();
    return resolved == element || holds(resolved, element);
  }

  /**
   * Whether the element is a shorthand property ({@code {spin}}) of a module's export object that holds the function, variable or
   * class, whose uses through the property are its own.
   */
  public static boolean holds(@Nullable PsiElement property, @NotNull PsiElement element) {
    JSExpression value = (element instanceof com.intellij.lang.javascript.psi.JSFunction || element instanceof com.intellij.lang.javascript.psi.JSVariable ||
                          element instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) && property instanceof com.intellij.lang.javascript.psi.JSProperty &&
                         isExportObject(property.getParent())
                         ? ((com.intellij.lang.javascript.psi.JSProperty)property).getValue() : null;
    return value instanceof JSReferenceExpression && getNameElement(value.getNode()) == JSPropertyImpl.findNameIdentifier(property.getNode()) &&
           ((JSReferenceExpression)value).resolve() == element;
  }

  /**
   * Whether the object literal is what its module exports: the value of {@code module.exports}, {@code exports.a} or
   * {@code export default}, or of a variable that the module exports.
   */
  private static boolean isExportObject(@NotNull PsiElement literal) {
    PsiElement parent = literal.getParent();
    return parent instanceof com.intellij.lang.javascript.psi.JSVariable variable
           ? com.intellij.lang.ecmascript6.resolve.ES6ImportHandler.isExportedWithNameOrDefaultOrAssignment(variable) ||
             com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil.isExportedWithModuleExports(variable)
           : JSPropertyImpl.isDirectlyExported(parent);
  }

  /** The declarations the name stands for, as the resolver finds them in the scopes and the index. */
  @Override
  public com.intellij.psi.ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return new com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver(this, false).resolve(this, incompleteCode);
  }

  /**
   * The one declaration the name stands for, or null where it stands for none or for several; the declarations of one namespace
   * (one declared more than once) are one, its first declared by a name of its own.
   */
  @Override
  public @Nullable PsiElement resolve() {
    com.intellij.psi.ResolveResult[] results = multiResolve(false);
    if (results.length == 1 && results[0].isValidResult()) return results[0].getElement();
    List<PsiElement> elements = ContainerUtil.map(results, result -> result.isValidResult() ? result.getElement() : null);
    PsiElement first = ContainerUtil.find(elements, element -> !(element instanceof TypeScriptImplicitModule));
    if (first == null && !elements.isEmpty()) first = elements.get(0);
    return first instanceof TypeScriptModule && TypeScriptTypeParser.getNamespaceDeclarations((TypeScriptModule)first).containsAll(elements)
           ? first : null;
  }

  @Override
  public boolean isElvis() {
    return getNode().findChildByType(JSTokenTypes.ELVIS) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSReferenceExpression(this);
    else visitor.visitElement(this);
  }
}
