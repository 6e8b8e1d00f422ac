// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Finds an element again later; the stand-in's elements are never reparsed, so it keeps the element itself. */
public abstract class PsiAnchor {
  public static PsiAnchor create(PsiElement element) {
    return new PsiAnchor() {
      @Override
      public PsiElement retrieve() {
        return element;
      }
    };
  }

  public abstract PsiElement retrieve();

  /**
   * The element's place among the stub-based elements of its file, in the order of the file's tree (the file is 0);
   * -1 where it is not in a file.
   */
  public static int calcStubIndex(StubBasedPsiElement<?> element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return -1;
    int[] index = {0};
    PsiElement[] found = {null};
    walk(file, e -> {
      if (e == element) {
        found[0] = e;
        return false;
      }
      return true;
    }, index);
    return found[0] != null ? index[0] : -1;
  }

  /** The stub-based element at the place {@link #calcStubIndex} gives, where it is of the type; else null. */
  public static PsiElement restoreFromStubIndex(com.intellij.psi.impl.source.PsiFileWithStubSupport file, int index,
                                                com.intellij.psi.tree.IElementType elementType, boolean throwIfNull) {
    int[] counter = {0};
    PsiElement[] found = {null};
    walk((PsiFile)file, e -> {
      if (counter[0] == index) {
        found[0] = e;
        return false;
      }
      return true;
    }, counter);
    PsiElement result = found[0];
    if (result != null && elementType != null && result.getNode() != null && result.getNode().getElementType() != elementType) result = null;
    if (result == null && throwIfNull) throw new IllegalStateException("No element of " + elementType + " at stub index " + index);
    return result;
  }

  /** Hands on the file, then its stub-based elements in tree order, counting them until the visitor stops. */
  private static boolean walk(PsiElement element, java.util.function.Predicate<PsiElement> visitor, int[] index) {
    boolean counted = element instanceof PsiFile || element instanceof StubBasedPsiElement;
    if (counted) {
      if (!visitor.test(element)) return false;
      index[0]++;
    }
    for (PsiElement child : element.getChildren()) {
      if (!walk(child, visitor, index)) return false;
    }
    return true;
  }
}
