/*
 * Reports file and module paths written in string literals and ES6 from-clauses that resolve to
 * nothing. Both visitor methods pass their element to checkReferences together with
 * acceptsReference, which drops ECMA4 code and, in TypeScript, the import and module-name cases.
 * checkReferences groups references by text range, treats a range as fine once any reference on it
 * resolves, and reports each remaining unresolved range once, with the reference's own quick
 * fixes.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JSFileReferencesInspection extends JSInspection {
  /**
   * When true, soft file references never cause a report on their own and are only used to excuse
   * hard references on the same range.
   */
  public boolean myIgnoreComplexCases = true;

  @Override
  public JComponent createOptionsPanel() {
     return new SingleCheckboxOptionsPanel(JavaScriptBundle.message("js.file.references.inspection.ignore.complex.cases"), this, "myIgnoreComplexCases");
  }

  public static boolean acceptsReference(@NotNull final PsiReference reference) {
    PsiElement element = reference.getElement();
    // A comment has its dialect taken from its parent element.
    DialectOptionHolder holder = DialectDetector.dialectOfElement(element instanceof PsiComment ? element.getParent() : element);
    if (holder == null) return false;
    if (holder.isTypeScript) {
      // In TypeScript these positions are skipped: from-clauses, comments, arguments of `import()`
      // calls, import or export specifiers and external module references.
      if (element instanceof ES6FromClause
          || element instanceof PsiComment
          || element.getParent() instanceof ES6ImportCall
          || element instanceof ES6ImportExportSpecifier
          || element instanceof TypeScriptExternalModuleReference
      ) {
        return false;
      }
      if (TypeScriptPsiUtil.isLiteralModuleAugmentationName(element)) return false;
    }
    // Outside the TypeScript exclusions, a reference is accepted only when the dialect is not
    // ECMA4.
    return !holder.isECMA4;
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSLiteralExpression(@NotNull JSLiteralExpression node) {
        // Skips literals that are not quoted, such as numbers.
        if (!node.isQuotedLiteral()) return;
        checkReferences(node, holder, myIgnoreComplexCases, reference -> acceptsReference(reference));
      }

      @Override
      public void visitES6FromClause(@NotNull ES6FromClause fromClause) {
        // A from-clause that already resolves to some element is not checked at all.
        if (!fromClause.resolveReferencedElements().isEmpty()) return;
        checkReferences(fromClause, holder, myIgnoreComplexCases, reference -> acceptsReference(reference));
      }
    };
  }

  public static void checkReferences(@NotNull PsiElement node,
                                     @NotNull ProblemsHolder holder,
                                     boolean ignoreComplexCases,
                                     @NotNull Condition<? super PsiReference> acceptsReference) {
    // A null value marks a range that some reference resolved; a non-null value is an unresolved
    // reference waiting to be reported.
    final Map<TextRange, PsiFileReference> hardRefs = new HashMap<>();
    final MultiMap<TextRange, PsiFileReference> softRefs = MultiMap.create();

    for (PsiReference ref : node.getReferences()) {
      if (!(ref instanceof PsiFileReference) || !acceptsReference.value(ref)) continue;
      PsiFileReference fileRef = (PsiFileReference)ref;
      final TextRange range = ref.getRangeInElement();
      // With ignoreComplexCases off, soft references fall through and are treated exactly like
      // hard ones.
      if (ref.isSoft() && ignoreComplexCases) {
        softRefs.putValue(range, fileRef);
      } else if (hardRefs.containsKey(range) && hardRefs.get(range) == null) {
        // range already resolved by another reference
      } else {
        // A later reference that resolves overwrites an earlier unresolved one: if the first
        // reference on range (1,5) fails and the second succeeds, the range ends as null and is
        // not reported.
        ResolveResult[] results = fileRef.multiResolve(false);
        if (results.length != 0) {
          // file found, no need to report resolve error
          hardRefs.put(range, null);
        } else {
          hardRefs.put(range, fileRef);
        }
      }
    }

    outer:
    for (Map.Entry<TextRange, PsiFileReference> entry : hardRefs.entrySet()) {
      PsiFileReference ref = entry.getValue();
      if (ref == null) {
        continue;
      }

      // report only references which can't be resolved by other ways
      for (PsiFileReference softRef : softRefs.get(entry.getKey())) {
        // If any soft reference on the same range resolves, this range is skipped and the loop
        // moves on to the next entry.
        if (softRef.multiResolve(false).length > 0) continue outer;
      }

      String message = XmlHighlightVisitor.getErrorDescription(ref);

      // Quick fixes come from the reference itself when it supplies any; otherwise none are
      // offered.
      final LocalQuickFix[] fixes = ref instanceof LocalQuickFixProvider
                                    ? ((LocalQuickFixProvider)ref).getQuickFixes()
                                    : LocalQuickFix.EMPTY_ARRAY;

      holder.registerProblem(node, ref.getRangeInElement(), message, fixes);
    }
  }
}
