/*
 * Reports a file's unused global declarations in one pass over the whole file rather than element
 * by element. The visitor reacts only to the file: it first gathers candidate declarations with
 * the collector, then hands them to the unused-symbol search, which fills a queue with those it
 * found unused, and finally turns each of those into a problem on the holder.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.inspections.unusedsymbols.JSUnusedGlobalCandidatesCollector;
import com.intellij.lang.javascript.inspections.unusedsymbols.JSUnusedGlobalSymbolsPass;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SyntaxTraverser;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Global declarations of a file that nothing in the project refers to. */
public class JSUnusedGlobalSymbolsInspection extends JSInspection {
  /**
   * The inspection's short name, computed from this class.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(JSUnusedGlobalSymbolsInspection.class);

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSFile(JSFile file) {
        Set<PsiElement> candidates = new HashSet<>();
        JSUnusedGlobalCandidatesCollector collector = new JSUnusedGlobalCandidatesCollector(candidates, JSUnusedGlobalSymbolsInspection.this);
        // Every element of the file is visited, not only its top level, because the collector
        // itself decides which declarations are global.
        for (PsiElement element : SyntaxTraverser.psiTraverser(file)) element.accept(collector);
        Queue<PsiElement> unused = new ArrayDeque<>();
        JSUnusedGlobalSymbolsPass.searchForUnusedSymbols(file, candidates, unused);
        for (PsiElement element : unused) {
          JSUnusedGlobalSymbolsPass.JSUnusedSymbolProblemDescriptor descriptor = JSUnusedGlobalSymbolsPass.registerProblem(element);
          // An element for which no descriptor can be built is skipped, not reported.
          if (descriptor == null) continue;
          // The descriptor's range is in the same offsets as the identifier's text range, while
          // the holder wants it relative to the identifier, so it is shifted left by the
          // identifier's start: a range 120..125 on an identifier starting at 118 becomes 2..7. A
          // null range is passed on as null.
          holder.registerProblem(descriptor.myIdentifier, descriptor.myMessage, ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                 descriptor.myRange == null ? null : descriptor.myRange.shiftLeft(descriptor.myIdentifier.getTextRange().getStartOffset()),
                                 descriptor.myFixes);
        }
      }
    };
  }
}
