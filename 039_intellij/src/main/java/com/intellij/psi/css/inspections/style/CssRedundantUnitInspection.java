/*
 * Flags the unit after a literal zero in a declaration value, such as the `px` in `0px`, and
 * offers a fix that deletes it. A term is checked only if its first inner token is a CSS number.
 * At least one of the declaration's property descriptors must also match that term to a length,
 * percentage or integer value descriptor.
 */
package com.intellij.psi.css.inspections.style;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.CssElementType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.descriptor.value.CssIntegerValue;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssPercentageValue;
import com.intellij.psi.css.inspections.CssBaseInspection;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CssRedundantUnitInspection extends CssBaseInspection {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration cssDeclaration) {
        final Collection<? extends CssPropertyDescriptor> descriptors = cssDeclaration.getDescriptors();
        if (descriptors.isEmpty()) return;

        final CssTermList termList = cssDeclaration.getValue();
        if (termList == null) return;

        // Builds one match result per property descriptor. Collecting them into a set drops any
        // duplicates.
        final Set<CssValueMatchData> matchDatas = descriptors.stream()
          .map(descriptor -> termList.matchWithValueDescriptor(descriptor.getValueDescriptor()))
          .collect(Collectors.toSet());

        for (CssTerm term : termList.getTerms()) {
          final PsiElement termFirstChild = term.getFirstChild();
          if (termFirstChild == null) continue;
          // This is the first token inside the term's first child. For `0px` it is the number
          // token, followed by the unit as the next sibling.
          final PsiElement firstTermElement = termFirstChild.getFirstChild();

          boolean hasNumberDescriptor = false;

          if (firstTermElement instanceof CssTokenImpl &&
              ((CssTokenImpl) firstTermElement).getElementType() == CssElementTypes.CSS_NUMBER) {
            for (CssValueMatchData matchData : matchDatas) {
              // Picks the most specific value descriptor matched to this term. The first length,
              // percentage or integer match is enough, so the loop stops there.
              final CssValueDescriptor valueDescriptor = matchData.findDeepestDescriptorForElement(term);

              if (valueDescriptor instanceof CssLengthValue ||
                  valueDescriptor instanceof CssPercentageValue ||
                  valueDescriptor instanceof CssIntegerValue) {
                hasNumberDescriptor = true;
                break;
              }
            }
          }

          if (hasNumberDescriptor) {
            // Only the exact text `0` counts, so `0.0px` or `00px` are not reported.
            boolean hasZeroValue = "0".equals(firstTermElement.getText());
            PsiElement nextSibling = firstTermElement.getNextSibling();
            // A whitespace sibling or no sibling means there is no unit glued to the zero, so
            // nothing is reported.
            if (hasZeroValue && nextSibling != null && !(nextSibling instanceof PsiWhiteSpace)) {
              holder.registerProblem(
                nextSibling,
                CssBundle.message("css.inspections.redundant.unit.message"),
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                new RemoveUnitQualifier()
              );
            }
          }
        }
      }
    };
  }

  /**
   * Deletes the flagged element, which for this inspection is the token right after the zero.
   */
  private static class RemoveUnitQualifier implements LocalQuickFix {

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
      return CssBundle.message("css.inspections.redundant.unit.fix.message");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      if (element == null || !element.isValid()) return;

      // The fix runs only on a CSS PSI element or on a node whose element type is a CSS type.
      // Anything else is left untouched.
      if(!(element instanceof CssElement)) {
        if(!(element.getNode().getElementType() instanceof CssElementType)) {
          return;
        }
      }

      WriteCommandAction.writeCommandAction(project, element.getContainingFile()).run(() -> {
        // Validity is checked again inside the write command, since the element can become invalid
        // before the command runs.
        if (element.isValid()) {
          element.delete();
        }
      });
    }
  }
}
