// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.List;

/**
 * Builds a file's stub tree from its code tree: under the file's stub, a stub for each element whose node type is a stub
 * element type that wants one, below the stub of the nearest such element above it (the parent stubs keep their
 * children's stubs).
 */
public class DefaultStubBuilder implements StubBuilder {
  @Override
  public StubElement<?> buildStubTree(PsiFile file) {
    StubElement<?> root = createStubForFile(file);
    if (file.getNode() != null) buildStubs(file.getNode(), root);
    return root;
  }

  /** The file's own stub, the root of its tree. */
  protected StubElement<?> createStubForFile(PsiFile file) {
    return new PsiFileStub<PsiFile>() {
      private final List<StubElement> myChildren = new java.util.ArrayList<>();

      @Override
      public List<StubElement> getChildrenStubs() {
        return myChildren;
      }

      @Override
      public IElementType getType() {
        return file.getNode() == null ? null : file.getNode().getElementType();
      }

      @Override
      public PsiFile getPsi() {
        return file;
      }
    };
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void buildStubs(ASTNode node, StubElement<?> parent) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement<?> parentOfChildren = parent;
      IElementType type = child.getElementType();
      PsiElement psi = child.getPsi();
      if (type instanceof IStubElementType && psi != null && ((IStubElementType)type).shouldCreateStub(child)) {
        StubElement<?> stub = createStub(type, psi, parent);
        if (stub != null) {
          if (stub instanceof StubBase) ((StubBase)stub).setPsi(psi);
          ((List)parent.getChildrenStubs()).add(stub);
          parentOfChildren = stub;
        }
      }
      buildStubs(child, parentOfChildren);
    }
  }

  /**
   * The stub that the node type makes of the element under the parent: its {@code createStub(element, parentStub)}, which
   * the stub element types declare each with their own element type; null where it has none.
   */
  private static StubElement<?> createStub(IElementType type, PsiElement psi, StubElement<?> parent) {
    for (java.lang.reflect.Method method : type.getClass().getMethods()) {
      Class<?>[] parameters = method.getParameterTypes();
      if (method.getName().equals("createStub") && parameters.length == 2 && parameters[0].isInstance(psi) &&
          parameters[1].isAssignableFrom(StubElement.class) && StubElement.class.isAssignableFrom(method.getReturnType())) {
        try {
          method.setAccessible(true);
          return (StubElement<?>)method.invoke(type, psi, parent);
        }
        catch (java.lang.reflect.InvocationTargetException e) {
          if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
          throw new IllegalStateException(e.getCause());
        }
        catch (IllegalAccessException e) {
          return null;
        }
      }
    }
    return null;
  }
}
