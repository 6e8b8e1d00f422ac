package com.intellij.sql.editor;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** On Enter, closes an SQL block that a dialect's descriptors recognize (BEGIN ... END and the like). */
public class SqlCloseBlockProcessorImpl {
  private final List<SubstitutionDescriptor> myDescriptors;

  /** A processor of the blocks that these descriptors recognize, tried in their order. */
  public SqlCloseBlockProcessorImpl(SubstitutionDescriptor @NotNull ... descriptors) {
    myDescriptors = List.of(descriptors);
  }

  /** One kind of block: where it stands in the tree, whether it is still open, and the text that closes it. */
  public interface SubstitutionDescriptor {
    /** Whether the path (from the element at the caret up) ends at the block's root. */
    boolean isExprRoot(@NotNull List<PsiElement> path);

    /** The block's root that the element typed in belongs to; null where it stands in no such block. */
    @Nullable PsiElement getExprRoot(@NotNull PsiElement trigger);

    /** Whether the block on the path is still open. */
    boolean needsSubstitution(@NotNull List<PsiElement> path);

    /** The text to put before and after the caret to close the block. */
    @NotNull Pair<String, String> getSubstitution(@NotNull List<PsiElement> path);
  }
}
