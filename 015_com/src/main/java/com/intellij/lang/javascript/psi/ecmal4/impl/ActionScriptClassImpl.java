/*
 * Concrete ActionScript class or interface element, usable from either a stub or a parsed tree.
 * Queries such as isInterface, isDeprecated, getNamespace and getName read the stub when one is
 * loaded and fall back to the syntax tree otherwise. Declaration processing adds import resolution
 * for top-level classes. Inserting children reformats the inserted element. Equivalence also
 * accepts the file that holds the class when the file is named after it.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.actionscript.psi.ActionScriptPsiImplUtil;
import com.intellij.lang.actionscript.psi.impl.ActionScriptFunctionImpl;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.JSImportHandlingUtil;
import com.intellij.lang.javascript.psi.stubs.JSClassStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;

import icons.JavaScriptPsiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionScriptClassImpl extends ActionScriptClassBase<JSClassStub<JSClass>> implements StubBasedPsiElement<JSClassStub<JSClass>> {
  /**
   * Shared icons for classes and interfaces respectively.
   */
  public static final Icon CLASS_ICON = JavaScriptPsiIcons.Classes.ActionScriptClass;
  public static final Icon INTERFACE_ICON = JavaScriptPsiIcons.Classes.ActionScriptInterface;

  public ActionScriptClassImpl(final ASTNode node) {
    super(node);
  }

  public ActionScriptClassImpl(final JSClassStub<JSClass> stub) {
    super(stub, JSStubElementTypes.CLASS);
  }

  @Override
  public boolean isInterface() {
    // With a stub the flag is read directly; otherwise the class is an interface when the
    // interface keyword token is a direct child of the node.
    JSClassStub classStub = getGreenStub();
    if (classStub != null) return classStub.isInterface();
    return getNode().findChildByType(JSTokenTypes.INTERFACE_KEYWORD) != null;
  }

  @Override
  public boolean isDeprecated() {
    // A deprecation attribute wins before the stub or documentation is consulted.
    if (ActionScriptPsiImplUtil.isDeprecatedFromAttribute(this)) return true;
    JSClassStub stub = getGreenStub();
    if (stub != null) {
      return stub.isDeprecated();
    }
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  @Override
  public boolean processDeclarations(final @NotNull PsiScopeProcessor processor,
                                     final @NotNull ResolveState substitutor,
                                     final PsiElement lastParent,
                                     final @NotNull PsiElement place) {
    if (processor == null) {
      $$$reportNull$$$0(0);
    }
    if (substitutor == null) {
      $$$reportNull$$$0(1);
    }
    if (place == null) {
      $$$reportNull$$$0(2);
    }
    boolean b = super.processDeclarations(processor, substitutor, lastParent, place);
    // Imports are tried only when the normal walk did not stop, the lookup came from a direct
    // child of this class, and the class sits directly in a JS file.
    if (b && lastParent != null && lastParent.getParent() == this && getParent() instanceof JSFile) b = JSImportHandlingUtil.tryResolveImports(processor,this, place);
    return b;
  }

  @Override
  public PsiElement addAfter(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    if (element == null) {
      $$$reportNull$$$0(3);
    }
    // A null anchor means append at the end of the body. The element goes after the node just
    // before the closing brace, so it stays inside the braces. Without a brace, it falls through
    // to the plain insertion.
    if (anchor == null) {
      final ASTNode closeBrace = getNode().findChildByType(JSTokenTypes.RBRACE);
      if (closeBrace != null) {
        final PsiElement psi = super.addAfter(element, closeBrace.getTreePrev().getPsi());
        // Each insertion path reformats only the newly added node within this class.
        CodeStyleManager.getInstance(getProject()).reformatNewlyAddedElement(getNode(), psi.getNode());
        return psi;
      }
    }

    final PsiElement psi = super.addAfter(element, anchor);
    CodeStyleManager.getInstance(getProject()).reformatNewlyAddedElement(getNode(), psi.getNode());
    return psi;
  }

  @Override
  public PsiElement addBefore(@NotNull final PsiElement element, final PsiElement anchor) throws IncorrectOperationException {
    if (element == null) {
      $$$reportNull$$$0(4);
    }
    final PsiElement psi = super.addBefore(element, anchor);
    CodeStyleManager.getInstance(getProject()).reformatNewlyAddedElement(getNode(), psi.getNode());
    return psi;
  }

  @Override
  public boolean isEquivalentTo(final PsiElement another) {
    // The three alternatives are: the superclass says equal; or another is a JS file two levels up
    // whose name without extension equals this class name, e.g. Foo.as for class Foo; or the
    // helper reports the same class.
    return super.isEquivalentTo(another) ||
           another instanceof JSFile &&
           ((JSFile)another).getVirtualFile().getNameWithoutExtension().equals(getName()) &&
           another == getParent().getParent()
           || JSPsiImplUtils.isTheSameClass(another, this);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    PsiElement navigatableElement = JSPsiImplUtils.findTopLevelNavigatableElement(this);
    if (navigatableElement == null) {
      $$$reportNull$$$0(5);
    }
    return navigatableElement;
  }

  @Override
  public @NotNull SearchScope getUseScope() {
    SearchScope scope = JSUseScopeProvider.findUseScope(this);
    if (scope == null) {
      $$$reportNull$$$0(6);
    }
    return scope;
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    // Stub value first; then the namespace derived from the reference name; then the superclass
    // result if that derivation gives null.
    final JSClassStub<JSClass> stub = getGreenStub();
    if (stub != null) return stub.getNamespace();
    JSQualifiedName namespace = ActionScriptFunctionImpl.getNamespaceFromReferenceName(this);
    return namespace != null ? namespace : super.getNamespace();
  }

  /**
   * Maps the index to the parameter or method name. Indexes 5 and 6 are null return values and
   * throw IllegalStateException. The rest are null arguments and throw IllegalArgumentException.
   */
  private static void $$$reportNull$$$0(int index) {
    String message = String.format(switch (index) {
      case 5, 6 -> "@NotNull method %s.%s must not return null";
      default ->  "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }, switch (index) {
      case 1 -> "substitutor";
      case 2 -> "place";
      case 3, 4 -> "element";
      case 5, 6 -> "com/intellij/lang/javascript/psi/ecmal4/impl/ActionScriptClassImpl";
      default ->  "processor";
    }, switch (index) {
      case 5 -> "getNavigationElement";
      case 6 -> "getUseScope";
      default ->  "com/intellij/lang/javascript/psi/ecmal4/impl/ActionScriptClassImpl";
    }, switch (index) {
      case 3 -> "addAfter";
      case 4 -> "addBefore";
      case 5, 6 -> "";
      default ->  "processDeclarations";
    });
    throw (switch (index) {
      case 5, 6 -> new IllegalStateException(message);
      default ->  new IllegalArgumentException(message);
    });
  }
}
