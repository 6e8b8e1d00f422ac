/*
 * Models a TypeScript global module export declaration, the form export as namespace Name, as a
 * named, stub-backed PSI element. Its name is the identifier that follows the namespace keyword,
 * read from the stub when present. Its qualified name equals that simple name, and it reports a
 * fixed static context, public access, no namespace and no export. In resolution it offers itself
 * only to lookups coming from outside it. Its modules are the containing file followed by any
 * augmentations found for it.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSQualifiedNamedElementBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptGlobalModuleExportDeclarationStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.typescript.resolve.TypeScriptAugmentationUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptPsiIcons;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptGlobalModuleExportDeclarationImpl extends JSQualifiedNamedElementBaseImpl<TypeScriptGlobalModuleExportDeclarationStub>
  implements
  TypeScriptGlobalModuleExportDeclaration,
  StubBasedPsiElement<TypeScriptGlobalModuleExportDeclarationStub>, JSNamedElement {

  public TypeScriptGlobalModuleExportDeclarationImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptGlobalModuleExportDeclarationImpl(final TypeScriptGlobalModuleExportDeclarationStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode identifier = findNameIdentifier();
    return identifier != null ? identifier.getPsi() : null;
  }

  @Nullable
  private static ASTNode findNameIdentifier(ASTNode root) {
    // The name is the first identifier-set child after the namespace keyword. For export as
    // namespace Lib the result is the node for Lib. Without the keyword the result is null, even
    // if identifiers appear elsewhere.
    ASTNode keyword = root.findChildByType(JSTokenTypes.NAMESPACE_KEYWORD);
    return keyword != null ? root.findChildByType(JSKeywordSets.IDENTIFIER_NAMES, keyword.getTreeNext()) : null;
  }

  @Override
  public String getName() {
    // The stub name avoids parsing. Without a stub the identifier text is used, and null means no
    // name token was found.
    final TypeScriptGlobalModuleExportDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }

    ASTNode identifier = findNameIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return JavaScriptPsiIcons.Classes.Typescript_Module;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    ASTNode identifier = findNameIdentifier();
    // The identifier node is replaced with a new one built in this element's context. When no
    // identifier exists the rename does nothing, and this element is returned either way.
    if (identifier != null) {
      identifier.getTreeParent().replaceChild(identifier, JSChangeUtil.createNameIdentifierWithContext(name, this));
    }
    return this;
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    // The export declares a single top-level name, so the qualified name is just the simple name.
    return getName();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // When resolution starts outside this element, it is handed to the processor, and a false
    // result stops the search. When resolution comes from inside, it skips itself.
    if (lastParent != this) {
      return processor.execute(this, state);
    }

    return true;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    return null;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    // Returns true even though getNamespace returns null.
    return true;
  }

  @Override
  public boolean isExported() {
    return false;
  }

  @Override
  public boolean isExportedWithDefault() {
    return false;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSContext.STATIC;
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public int getTextOffset() {
    // Offsetting to the identifier start makes navigation and highlighting land on the name
    // instead of the start of the statement. Without an identifier the default offset is used.
    final PsiElement nameParent = getNameIdentifier();
    return nameParent != null ? nameParent.getNode().getStartOffset() : super.getTextOffset();
  }

  @NotNull
  @Override
  public Collection<PsiElement> getModules() {
    final PsiFile containingFile = getContainingFile();
    // The containing file comes first in the list, and the augmentations found for this
    // declaration are appended after it. The file is passed as a maybe-singleton list, which is
    // empty when the file is null.
    ArrayList<PsiElement> list = ContainerUtil.newArrayList(containingFile);
    list.addAll(TypeScriptAugmentationUtil.getAugmentations(this, ContainerUtil.createMaybeSingletonList(containingFile)));
    return list;
  }
}
