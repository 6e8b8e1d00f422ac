package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.ID;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** The index of implicit elements found at offsets of files (tags of markup that code refers to), by name. */
public final class JSImplicitElementsIndex {
  public static final ID<String, List<JSElementProxy>> INDEX_ID = ID.create("js.implicit.elements");

  private JSImplicitElementsIndex() {
  }

  /** What the index keeps of an implicit element: how to make it again, and its offset in its file. */
  public static final class JSElementProxy {
    private final @NotNull JSImplicitElementImpl.Builder myBuilder;
    private final int myOffset;

    public JSElementProxy(@NotNull JSImplicitElementImpl.Builder builder, int offset) {
      myBuilder = builder;
      myOffset = offset;
    }

    public int getOffset() {
      return myOffset;
    }

    /** The element in the file the index found it in. */
    public @NotNull JSOffsetBasedImplicitElement toOffsetBasedImplicitElement(@NotNull PsiFile file) {
      return new JSOffsetBasedImplicitElement(myBuilder, myOffset, file);
    }
  }
}
