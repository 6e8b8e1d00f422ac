/*
 * Models one segment of a dotted namespace as a stub-based element that wraps either the real
 * module declaration or another such segment. Deprecation, instantiation and the name's location
 * are found by descending through nested segments to the first real module child. This segment's
 * depth is then mapped onto the qualifier chain written before that module's name. Names and
 * namespaces are read from the stub when one is available and from the tree otherwise, and
 * renaming and declaration processing reuse the shared module helpers.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSQualifiedNamedElementBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import icons.JavaScriptPsiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptImplicitModuleImpl extends JSQualifiedNamedElementBaseImpl<TypeScriptImplicitModuleStub> implements TypeScriptImplicitModule,
                                                                                                                            StubBasedPsiElement<TypeScriptImplicitModuleStub> {
  public TypeScriptImplicitModuleImpl(final ASTNode node) {
    super(node);
  }
  
  public TypeScriptImplicitModuleImpl(final TypeScriptImplicitModuleStub stub) {
    super(stub, TypeScriptStubElementTypes.IMPLICIT_MODULE);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not JavaScript visitors only get the generic element callback.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptImplicitModule(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean isDeprecated() {
    // This is false when no real module can be reached below this segment.
    TypeScriptModule realModule = getRealModule();
    return realModule != null && realModule.isDeprecated();
  }

  @Override
  public boolean isInternal() {
    return true;
  }

  /** It holds values where the module its dotted name ends at does. */
  @Override
  public boolean isInstantiated() {
    TypeScriptModule realModule = getRealModule();
    return realModule != null && realModule.isInstantiated();
  }

  @Override
  public boolean isGlobalScopeAugmentation() {
    return false;
  }

  @Override
  public boolean isAugmentation() {
    return false;
  }

  @Override
  public boolean isShorthandAmbientModule() {
    return false;
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    // The child is looked up among stub children when a stub is present, and among tree children
    // otherwise.
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Override
  public String getQualifiedName() {
    return JSPsiImplUtils.buildQualifiedNameFromNamespaceAndName(this);
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    // getGreenStub gives a stub only when one is already available; without it the namespace is
    // computed from the tree.
    TypeScriptImplicitModuleStub stub = getGreenStub();
    if (stub != null) {
      return stub.getNamespace();
    }

    return JSPsiImplUtils.getNamespace(this);
  }

  @Override
  public String getName() {
    TypeScriptImplicitModuleStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    // Without a stub, the name is the text of the qualifier segment found by getNameIdentifier, or
    // null when no segment is found.
    PsiElement psiElement = getNameIdentifier();
    return psiElement != null ? psiElement.getText() : null;
  }

  @Override
  public boolean hasImplicitExportForDeclarations() {
    return true;
  }

  @Override
  @Nullable
  public String getExternalModuleText() {
    return null;
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    PsiElement identifier = getNameIdentifier();
    return identifier != null ? identifier.getNode() : null;
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    // This locates this segment's name inside the real module's qualifier. Example: with the
    // reference A.B.C before the real module's name, the segment directly holding the real module
    // has level 1 and gets C. The segment above it has level 2 and gets B after one qualifier
    // step, and level 3 gets A after two steps.
    TypeScriptModule realModule = getRealModule();
    if (realModule == null) return null;
    PsiElement nameIdentifier = realModule.getNameIdentifier();
    if (nameIdentifier == null) return null;
    JSReferenceExpression realNamespaceRef = PsiTreeUtil.getPrevSiblingOfType(nameIdentifier, JSReferenceExpression.class);
    int level = calculateNestingLevel();
    if (level <= 0) return null;
    // walk up the qualifier chain, one step per nesting level
    for(; realNamespaceRef != null && level > 1; --level, realNamespaceRef = (JSReferenceExpression) realNamespaceRef.getQualifier()) {}
    // This returns null when the qualifier chain runs out before the nesting depth is used up, so
    // a segment with no matching qualifier has no name identifier.
    if (level > 1 || realNamespaceRef == null) return null;
    return realNamespaceRef.getReferenceNameElement();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // The located qualifier segment is rewritten, with each other declaration of the namespace. When none is found, nothing
    // changes and the element is still returned.
    TypeScriptModuleImpl.setNamespaceName(this, name);
    return this;
  }

  @Override
  public TypeScriptModule getRealModule() {
    // Each step descends one nested segment and stops at the first one holding a real module; a
    // real module child wins over a nested segment at the same level.
    TypeScriptImplicitModuleImpl current = this;

    while (current != null) {
      TypeScriptModule texecuted = current.getStubOrPsiChild(JSStubElementTypes.TYPESCRIPT_MODULE);
      if (texecuted != null) return texecuted;
      current = current.getStubOrPsiChild(TypeScriptStubElementTypes.IMPLICIT_MODULE);
    }
    return null;
  }

  private int calculateNestingLevel() {
    // This segment counts as 1, and each nested segment descended adds 1, matching the descent in
    // getRealModule. When no real module is found, the count of all visited segments is returned.
    int level = 0;
    TypeScriptImplicitModuleImpl current = this;
    while (current != null) {
      TypeScriptModule texecuted = current.getStubOrPsiChild(JSStubElementTypes.TYPESCRIPT_MODULE);
      ++level;
      if (texecuted != null) return level;
      current = current.getStubOrPsiChild(TypeScriptStubElementTypes.IMPLICIT_MODULE);
    }
    return level;
  }

  @Override
  public int getTextOffset() {
    PsiElement nameIdentifier = getNameIdentifier();
    // A segment without a located name falls back to the element's own offset.
    return nameIdentifier != null ? nameIdentifier.getNode().getStartOffset() : super.getTextOffset();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Declaration processing is shared with explicit modules; the place argument is not passed on.
    return TypeScriptModuleImpl.processModuleDeclarations(this, processor, state, lastParent);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return true;
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSContext.STATIC;
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    return JavaScriptPsiIcons.Classes.Typescript_Module;
  }
}
