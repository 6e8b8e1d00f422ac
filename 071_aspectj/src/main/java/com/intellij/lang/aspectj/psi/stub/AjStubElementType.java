package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.ILightStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.ICompositeElementType;

/**
 * An AspectJ node type with stubs: its stubs are built from the light tree, its nodes are made by the type (an
 * aspect's or an inter-type member's own tree element), and its elements from the node or the stub.
 */
public abstract class AjStubElementType<S extends StubElement<?>, P extends PsiElement> extends ILightStubElementType<S, P>
  implements ICompositeElementType {

  protected AjStubElementType(String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  public abstract P createPsi(ASTNode node);

  /** The short name of the class that an inter-type reference's light node names, or null. */
  protected static String getReferencedClassName(LighterAST tree, LighterASTNode reference) {
    LighterASTNode type = LightTreeUtil.firstChildOfType(tree, reference, JavaElementType.TYPE);
    LighterASTNode classReference = type == null ? null : LightTreeUtil.firstChildOfType(tree, type, JavaElementType.JAVA_CODE_REFERENCE);
    LighterASTNode name = classReference == null ? null : LightTreeUtil.firstChildOfType(tree, classReference, JavaTokenType.IDENTIFIER);
    return name == null ? null : RecordUtil.intern(tree.getCharTable(), name);
  }

  @Override
  public String getExternalId() {
    return "aj." + super.toString();
  }

  @Override
  public String toString() {
    return "AJ:" + super.toString();
  }
}
