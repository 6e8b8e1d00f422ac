/*
 * Represents TypeScript's `export = x` statement. Each question about the exported value is
 * answered from the green stub when one is bound, which avoids reading the tree. Otherwise it is
 * answered from the expression child under the node.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import org.jetbrains.annotations.Nullable;

/** TypeScript's {@code export = x}; over its stub, what the stub keeps answers. */
public class TypeScriptExportAssignmentImpl extends JSStubElementImpl<TypeScriptExportAssignmentStub>
  implements TypeScriptExportAssignment, StubBasedPsiElement<TypeScriptExportAssignmentStub> {
  public TypeScriptExportAssignmentImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptExportAssignmentImpl(TypeScriptExportAssignmentStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    // JavaScript visitors get the dedicated visit method; any other visitor falls back to the
    // generic handling.
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitTypeScriptExportAssignment(this);
    }
    else super.accept(visitor);
  }

  @Override
  public @Nullable JSExpression getExpression() {
    // The first child whose element type is in the expression set; null where the statement has
    // none, as in an unfinished `export =`.
    return (JSExpression)findChildByType(JSElementTypes.EXPRESSIONS);
  }

  @Override
  public @Nullable String getInitializerReference() {
    // With a stub, the identifier text it stored is returned; otherwise the reference is derived
    // from the tree, so `export = foo` yields `foo` from the tree path.
    TypeScriptExportAssignmentStub stub = getGreenStub();
    return stub != null ? stub.getExpressionAsIdentifier() : ES6PsiUtil.getInitializerReference(this);
  }

  @Override
  public @Nullable JSElement getStubSafeElement() {
    return JSStubBasedPsiTreeUtil.findStubSafeChildExpression(this);
  }

  @Override
  public @Nullable JSType getJSType() {
    TypeScriptExportAssignmentStub stub = getGreenStub();
    // On the stub path the stored type string is parsed back into a type; a null string gives null
    // without any parse.
    if (stub != null) {
      String type = stub.getTypeString();
      return type == null ? null : new JSTypeParser(type, JSTypeSourceFactory.createTypeSource(this, true)).parse();
    }
    // On the tree path the dialect's type helper computes the indexing type from the expression,
    // which itself may be null.
    return JSDialectSpecificHandlersFactory.forElement(this).getTypeHelper().getTypeForIndexing(getExpression(), this);
  }
}
