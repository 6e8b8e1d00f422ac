// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiJavaToken;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.impl.java.stubs.PsiClassStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

/** The element of a class (interface, enum) of a Java file: its name is its identifier's text. */
public class PsiClassImpl extends StubBasedPsiElementBase<PsiClassStub> implements PsiClass {
  public PsiClassImpl(ASTNode node) {
    super(node);
  }

  public PsiClassImpl(PsiClassStub stub, IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public PsiIdentifier getNameIdentifier() {
    ASTNode node = getNode();
    ASTNode identifier = node == null ? null : node.findChildByType(JavaTokenType.IDENTIFIER);
    return identifier != null && identifier.getPsi() instanceof PsiIdentifier ? (PsiIdentifier)identifier.getPsi() : null;
  }

  @Override
  public String getName() {
    if (getStub() != null) return getStub().getName();
    ASTNode node = getNode();
    ASTNode identifier = node == null ? null : node.findChildByType(JavaTokenType.IDENTIFIER);
    return identifier == null ? null : identifier.getText();
  }

  /** As a Java class's: its containing class's qualified name and its name, or its file's package and its name (a local class has none). */
  @Override
  public String getQualifiedName() {
    if (getParent() instanceof PsiClass outer) return outer.getQualifiedName() == null ? null : outer.getQualifiedName() + "." + getName();
    return getParent() instanceof PsiJavaFile file ? StringUtil.getQualifiedName(file.getPackageName(), getName()) : null;
  }

  @Override
  public PsiTypeParameterList getTypeParameterList() {
    return PsiTreeUtil.getChildOfType(this, PsiTypeParameterList.class);
  }

  @Override
  public PsiTypeParameter[] getTypeParameters() {
    PsiTypeParameterList list = getTypeParameterList();
    return list == null ? PsiTypeParameter.EMPTY_ARRAY : list.getTypeParameters();
  }

  @Override
  public PsiModifierList getModifierList() {
    return PsiTreeUtil.getChildOfType(this, PsiModifierList.class);
  }

  /** The class's opening brace. */
  @Override
  public PsiJavaToken getLBrace() {
    return brace(JavaTokenType.LBRACE);
  }

  /** The class's closing brace. */
  @Override
  public PsiJavaToken getRBrace() {
    return brace(JavaTokenType.RBRACE);
  }

  private PsiJavaToken brace(com.intellij.psi.tree.IElementType type) {
    ASTNode brace = getNode() == null ? null : getNode().findChildByType(type);
    return brace != null && brace.getPsi() instanceof PsiJavaToken token ? token : null;
  }

  /**
   * Gives no presentation in this stub, unlike the platform's class element, which gives one
   * showing the class's name and location.
   */
  public ItemPresentation getPresentation() {
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitClass(this);
    else visitor.visitElement(this);
  }
}
