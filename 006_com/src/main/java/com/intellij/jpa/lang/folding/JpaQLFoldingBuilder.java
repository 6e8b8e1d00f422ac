/*
 * Folds JPA QL files in the editor. Each top-level statement with non-empty text becomes its own
 * region, and a file with no statements folds as a single region. Every region shows "<...>" and
 * starts collapsed. Because the class is DumbAware, folding stays available while indexes are
 * being built.
 */
package com.intellij.jpa.lang.folding;

import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Code Folding.
 */
public class JpaQLFoldingBuilder extends CustomFoldingBuilder implements DumbAware {

  protected void buildLanguageFoldRegions(@NotNull final List<FoldingDescriptor> descriptors,
                                          @NotNull final PsiElement root,
                                          @NotNull final Document document,
                                          final boolean quick) {

    // Any other root adds no regions, so this builder contributes only to QL files.
    if (!(root instanceof QlFile)) return;

    // PsiTreeUtil returns null rather than an empty array when no direct child is a statement, so
    // both cases fall through to the whole-file branch.
    final QlStatement[] statements = PsiTreeUtil.getChildrenOfType(root, QlStatement.class);
    if (statements != null && statements.length > 0) {
      for (QlStatement statement : statements) {
        final TextRange range = statement.getTextRange();
        // A statement with no text gets no region; the others are added in document order.
        if (range.getLength() > 0) {
          final FoldingDescriptor descriptor = new FoldingDescriptor(statement, range);
          descriptors.add(descriptor);
        }
      }
    } else {
      // Without statements, the whole file folds, as long as it is not empty.
      final TextRange range = root.getTextRange();
      if (range.getLength() > 0) {
        final FoldingDescriptor descriptor = new FoldingDescriptor(root, range);
        descriptors.add(descriptor);
      }
    }
  }

  protected String getLanguagePlaceholderText(@NotNull final ASTNode node, @NotNull final TextRange range) {
    return "<...>";
  }

  /**
   * Every region, whether per statement or whole file, is folded when the file opens.
   */
  protected boolean isRegionCollapsedByDefault(@NotNull final ASTNode node) {
    return true;
  }

}
