/*
 * Extends the qualified-object stub with two booleans held in the shared flags structure. The
 * element constructor writes them, and the getters read the bits back. The stream constructor adds
 * no reading of its own, so the flags arrive with the base data. Their layout is appended after
 * the base layout, so the base flags keep their positions.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSDefinitionExpressionStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.lang.javascript.index.flags.BooleanStructureElement;
import com.intellij.lang.javascript.index.flags.FlagsStructure;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/** The stub of a definition ({@code a.b = ...}, {@code this.b = ...}): its name, namespace and context, whether it declares. */
public class JSDefinitionExpressionStubImpl extends JSQualifiedObjectStubBase<JSDefinitionExpression> implements JSDefinitionExpressionStub {
  private static final BooleanStructureElement IS_DECLARATION_FLAG = new BooleanStructureElement();
  private static final BooleanStructureElement IS_UNDER_CONDITION_FLAG = new BooleanStructureElement();
  /**
   * Places the two flags after JSQualifiedObjectStubBase's own flags, declaration first. Changing
   * this order changes how already stored flags read back.
   */
  protected static final FlagsStructure FLAGS_STRUCTURE =
    new FlagsStructure(JSQualifiedObjectStubBase.FLAGS_STRUCTURE, IS_DECLARATION_FLAG, IS_UNDER_CONDITION_FLAG);

  public JSDefinitionExpressionStubImpl(JSDefinitionExpression psi, StubElement parent, @NotNull JSStubElementType<?, JSDefinitionExpression> elementType) {
    super(psi, parent, elementType);
    // Sets the bits from the element at creation, the only time the element is consulted for them.
    writeFlag(IS_DECLARATION_FLAG, psi.isDeclaration());
    writeFlag(IS_UNDER_CONDITION_FLAG, psi.isUnderCondition());
  }

  public JSDefinitionExpressionStubImpl(StubInputStream dataStream, StubElement parentStub, @NotNull JSStubElementType<?, JSDefinitionExpression> elementType)
    throws IOException {
    // Has no read of its own: the two flags come in with the base's data.
    super(dataStream, parentStub, elementType);
  }

  @Override
  public boolean isDeclaration() {
    return readFlag(IS_DECLARATION_FLAG);
  }

  @Override
  public boolean isUnderCondition() {
    return readFlag(IS_UNDER_CONDITION_FLAG);
  }

  /** The initializer is not kept: it is read from the code. */
  @Override
  public boolean keepsInitializerStub() {
    return false;
  }

  @Override
  protected @NotNull FlagsStructure getFlagsStructure() {
    // Replaces the parent layout with the one that also holds the two flags declared above.
    return FLAGS_STRUCTURE;
  }

  @Override
  public JSDefinitionExpression createPsi() {
    return new JSDefinitionExpressionImpl(this);
  }
}
