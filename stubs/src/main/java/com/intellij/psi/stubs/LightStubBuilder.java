// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.TreeBackedLighterAST;
import com.intellij.psi.PsiFile;

import java.util.List;

/** Builds a file's stubs from its light tree. */
public class LightStubBuilder implements com.intellij.psi.StubBuilder {
  /**
   * Under the file's stub, the stub that each light stub node type makes of its node in the light tree over the file's
   * tree, below the stub of the nearest such node above it.
   */
  @Override
  public StubElement<?> buildStubTree(PsiFile file) {
    StubElement<?> root = new DefaultStubBuilder().createStubForFile(file);
    if (file.getNode() != null) buildStubs(new TreeBackedLighterAST(file.getNode()), file.getNode(), root);
    return root;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void buildStubs(LighterAST tree, ASTNode node, StubElement<?> parent) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement<?> parentOfChildren = parent;
      if (child.getElementType() instanceof ILightStubElementType && ((ILightStubElementType)child.getElementType()).shouldCreateStub(child)) {
        StubElement<?> stub = ((ILightStubElementType<?, ?>)child.getElementType()).createStub(tree, TreeBackedLighterAST.wrap(child), parent);
        if (stub != null) {
          if (stub instanceof StubBase) ((StubBase)stub).setPsi(child.getPsi());
          ((List)parent.getChildrenStubs()).add(stub);
          parentOfChildren = stub;
        }
      }
      buildStubs(tree, child, parentOfChildren);
    }
  }
}
