/*
 * Inspection that checks EL expressions in tag attributes against the attribute's TLD descriptor,
 * which says whether deferred (#{}) or dynamic (${}) syntax is expected. The visitor skips holders
 * that are not inside an attribute, files in Facelets JSPX views and attributes without a
 * TldAttributeDescriptor. For a mismatch it registers a problem with a quick fix. The fix parses a
 * small EL holder built from the replacement character and swaps in its first child for the
 * original holder's first child.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.lang.jsp.JspxFileViewProviderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ELDeferredExpressionsInspection extends LocalInspectionTool {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, final boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
        final XmlAttribute attribute = PsiTreeUtil.getParentOfType(expressionHolder, XmlAttribute.class);
        // Only EL inside an attribute can be checked, because the expected syntax comes from the
        // attribute's descriptor.
        if (attribute == null) return;

        final FileViewProvider viewProvider = attribute.getContainingFile().getViewProvider();
        // Facelets files are skipped as a whole, so none of their attributes are checked here.
        if (viewProvider instanceof JspxFileViewProviderImpl && ((JspxFileViewProviderImpl)viewProvider).isFacelets()) return;

        final XmlAttributeDescriptor descriptor = attribute.getDescriptor();
        if (!(descriptor instanceof TldAttributeDescriptor)) return;

        final TldAttributeDescriptor tldAttributeDescriptor = (TldAttributeDescriptor)descriptor;
        // As the messages show, a JSF holder uses #{}; it is reported only when the attribute is
        // not deferred.
        if (expressionHolder.isJSFELHolder()) {
          if (!tldAttributeDescriptor.isDeferred()) {
            problemsHolder.registerProblem(
              expressionHolder,
              "Dynamic expression (${} syntax) is required here",
              new MyLocalQuickFix("Replace #{} syntax with ${}", "$")
            );
          }
        } else {
          // ${} is reported only on an attribute that is deferred and not dynamic; an attribute
          // that is both deferred and dynamic accepts either form.
          if (tldAttributeDescriptor.isDeferred() && !tldAttributeDescriptor.isDynamic()) {
            problemsHolder.registerProblem(
              expressionHolder,
              "Deferred expression (#{} syntax) is required here",
              new MyLocalQuickFix("Replace ${} syntax with #{}", "#")
            );
          }
        }
      }
    };
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return "EL Deferred Expressions Inspection";
  }

  @Override
  @NotNull
  public String getShortName() {
    return "ELDeferredExpressionsInspection";
  }

  /**
   * The fix holds its label and the single marker character, "$" or "#", that is written before
   * the braces.
   */
  private static class MyLocalQuickFix implements LocalQuickFix {
    private final String myFixName;
    private final String myReplacement;

    MyLocalQuickFix(final String fixName, final String replacement) {
      myFixName = fixName;
      myReplacement = replacement;
    }

    @Override
    @NotNull
    public String getName() {
      return myFixName;
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JspInspectionGroupNames.JSP_INSPECTIONS;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull final ProblemDescriptor descriptor) {
      // This cast holds because each problem from this inspection is registered on an
      // ELExpressionHolder.
      final ELExpressionHolder expressionHolder = (ELExpressionHolder) descriptor.getPsiElement();
      // Only this first child, the opening token, is replaced, so the expression body stays;
      // "#{bean.x}" with replacement "$" gets the opening token of a parsed "${}".
      PsiElement dollar = expressionHolder.getFirstChild();
      assert dollar != null;
      final PsiElementFactory psiFacade = JavaPsiFacade.getElementFactory(expressionHolder.getProject());
      // The text is parsed as a JSP EL holder in the context of the original, so its first child
      // is the new opening token.
      final PsiElement fix = psiFacade.createDummyHolder(myReplacement + "{}", ELElementType.JSP_EL_HOLDER, expressionHolder);
      PsiElement newDollar = fix.getFirstChild();
      assert newDollar != null;
      dollar.replace(newDollar);
    }
  }
}
