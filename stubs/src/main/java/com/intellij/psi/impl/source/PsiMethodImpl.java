// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.java.stubs.PsiMethodStub;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;

/** The element of a method or constructor of a Java class: its name is its identifier's text. */
public class PsiMethodImpl extends StubBasedPsiElementBase<PsiMethodStub> implements PsiMethod {
  public PsiMethodImpl(ASTNode node) {
    super(node);
  }

  public PsiMethodImpl(PsiMethodStub stub, IStubElementType<?, ?> type) {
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

  @Override
  public PsiModifierList getModifierList() {
    return PsiTreeUtil.getChildOfType(this, PsiModifierList.class);
  }

  /** Its parameters: the PARAMETER nodes of its PARAMETER_LIST node, each named by its identifier, of the type its TYPE node names. */
  @Override
  public PsiParameterList getParameterList() {
    PsiMethod method = this;
    ASTNode list = getNode() == null ? null : getNode().findChildByType(JavaElementType.PARAMETER_LIST);
    return new PsiParameterList() {
      @Override
      public PsiParameter[] getParameters() {
        PsiParameterList parameterList = this;
        return list == null ? PsiParameter.EMPTY_ARRAY : Arrays.stream(list.getChildren(TokenSet.create(JavaElementType.PARAMETER))).map(
          node -> new PsiParameter() {
            @Override
            public String getName() {
              ASTNode identifier = node.findChildByType(JavaTokenType.IDENTIFIER);
              return identifier == null ? null : identifier.getText();
            }

            @Override
            public PsiType getType() {
              ASTNode type = node.findChildByType(JavaElementType.TYPE);
              return type == null ? null : typeOf(type, node.getChildren(BRACKETS).length);
            }

            @Override
            public PsiElement getParent() {
              return parameterList;
            }
          }).toArray(PsiParameter[]::new);
      }

      @Override
      public PsiElement getParent() {
        return method;
      }
    };
  }

  private static final TokenSet BRACKETS = TokenSet.create(JavaTokenType.LBRACKET, JavaTokenType.ELLIPSIS);

  /**
   * The type a TYPE node names, as a Java file's types are: the class its reference resolves to (else the name as written) or its
   * primitive, an array of it for each "[]" or "..." (and for each of the parameter's own "[]").
   */
  private PsiType typeOf(ASTNode type, int moreDimensions) {
    ASTNode reference = type.findChildByType(JavaElementType.JAVA_CODE_REFERENCE);
    PsiElement found = reference != null && reference.getPsi() instanceof PsiJavaCodeReferenceElement element ? element.resolve() : null;
    String name = found instanceof PsiClass psiClass && psiClass.getQualifiedName() != null ? psiClass.getQualifiedName()
                  : (reference == null ? type.getFirstChildNode() : reference).getText().replaceAll("<.*|\\s", "");
    return JavaPsiFacade.getElementFactory(getProject())
      .createTypeFromText(name + "[]".repeat(type.getChildren(BRACKETS).length + moreDimensions), null);
  }

  public ItemPresentation getPresentation() {
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitMethod(this);
    else visitor.visitElement(this);
  }
}
