package com.intellij.lang.javascript.imports;

import com.intellij.lang.ImportOptimizer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * An optimizer that rewrites the imports of each module of a file: the module's imports, with the comments that belong
 * to them, give way to the new import texts, which go in at the place of the first import.
 */
public abstract class JSModuleImportOptimizerBase implements ImportOptimizer {
  /** A module's imports as they are and the texts they are to be replaced by. */
  public interface UnusedModuleInfo {
    /** The new imports, one line each (comments included). */
    @NotNull List<String> getImportTexts();

    /** The import in whose place the new imports go. */
    @Nullable PsiElement getAnchor();

    @NotNull List<PsiElement> getOldImports();

    List<PsiElement> getImportsForScope(@NotNull PsiElement scope);
  }

  public abstract @NotNull Collection<UnusedModuleInfo> getModulesInfo(@NotNull PsiElement scope);

  @Override
  public @NotNull Runnable processFile(@NotNull PsiFile file) {
    Collection<UnusedModuleInfo> infos = getModulesInfo(file);
    return () -> {
      PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
      Document document = manager.getDocument(file);
      if (document == null) return;
      List<TextRange> ranges = new ArrayList<>();
      List<String> texts = new ArrayList<>();
      for (UnusedModuleInfo info : infos) {
        List<String> oldTexts = new ArrayList<>();
        List<TextRange> oldRanges = new ArrayList<>();
        for (PsiElement old : info.getOldImports()) {
          List<PsiElement> comments = JSOptimizeImportUtil.getPrevComments(document, old);
          StringBuilder text = new StringBuilder(old.getText());
          int end = old.getTextRange().getEndOffset() + JSOptimizeImportUtil.addSameLineComments(document, old, text);
          oldTexts.addAll(JSOptimizeImportUtil.getPrevCommentsAsStrings(comments));
          oldTexts.add(text.toString());
          int start = comments.isEmpty() ? old.getTextRange().getStartOffset() : comments.get(0).getTextRange().getStartOffset();
          boolean anchor = old == info.getAnchor();
          // the new imports take the anchor's place; the other imports go with the line break after them
          if (!anchor || info.getImportTexts().isEmpty()) end += document.getText().startsWith("\n", end) ? 1 : 0;
          oldRanges.add(new TextRange(start, end));
          texts.add(anchor ? String.join("\n", info.getImportTexts()) : "");
        }
        if (oldTexts.equals(info.getImportTexts())) {
          texts.subList(texts.size() - oldRanges.size(), texts.size()).clear();
          continue;
        }
        ranges.addAll(oldRanges);
      }
      Integer[] order = new Integer[ranges.size()];
      for (int i = 0; i < order.length; i++) order[i] = i;
      java.util.Arrays.sort(order, Comparator.comparingInt((Integer i) -> ranges.get(i).getStartOffset()).reversed());
      for (int i : order) document.replaceString(ranges.get(i).getStartOffset(), ranges.get(i).getEndOffset(), texts.get(i));
      manager.commitDocument(document);
    };
  }
}
