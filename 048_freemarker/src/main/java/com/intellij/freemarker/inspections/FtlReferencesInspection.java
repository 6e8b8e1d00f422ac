/*
 * Reports FreeMarker references that fail to resolve, are ambiguous, or reach a non-public Java
 * class, plus string literals naming unknown enum constants. The visitor routes reference and
 * index expressions to checkReference, except names right after a macro end tag. String literals
 * carrying an enum reference go to checkEnumReference. checkReference skips assigned and dynamic
 * references and reads any resolve error from the first result. It then either reports the
 * reference or, when resolution is clean, checks that the resolved class is public. The options
 * panel edits the fieldsExposed setting directly.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlEnumReference;
import com.intellij.freemarker.psi.FtlExistsExpression;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.FtlResolveResult;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.ImplicitVariable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlReferencesInspection extends FtlSuppressableInspection {
  /**
   * Matches elements right after the macro end-tag start token, that is the name in a closing
   * macro tag, which is not checked as a reference.
   */
  private static final ElementPattern<PsiElement> IN_MACRO_END =
    PsiJavaPatterns.psiElement().afterLeaf(PsiJavaPatterns.psiElement(FtlElementTypes.END_MACRO_START));
  public static final String SHORT_NAME = "FtlReferencesInspection";
  /**
   * Inspection option, written by the checkbox in createOptionsPanel.
   */
  public boolean fieldsExposed = false;

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof FtlReferenceExpression) {
          if (!IN_MACRO_END.accepts(element)) {
            checkReference(((FtlReferenceExpression)element).getReference(), holder);
          }
        } else if (element instanceof FtlIndexExpression) {
          if (!IN_MACRO_END.accepts(element)) {
            checkReference(((FtlIndexExpression)element).getQualifiedReference(), holder);
          }
        } else if (element instanceof FtlStringLiteral) {
          // Only the first enum reference found on the literal is checked.
          final FtlEnumReference enumReference = ContainerUtil.findInstance(element.getReferences(), FtlEnumReference.class);
          if (enumReference != null) {
            checkEnumReference(enumReference, holder);
          }
        }
      }
    };
  }

  private static void checkEnumReference(FtlEnumReference reference, ProblemsHolder holder) {
    final PsiClass enumClass = reference.getEnumClass();
    // Without a known enum class there is nothing to validate the constant against.
    if (enumClass == null) {
      return;
    }
    if (reference.resolve() == null) {
      holder.registerProblem(reference, "Unknown enum constant '#ref' in class " + enumClass.getName(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
    }
  }

  private static void checkReference(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    if (reference == null || reference.getAssignDeclaration() != null || isDynamicReference(reference)) return;
    JavaMethodResolveHelper.ErrorType resolveError = JavaMethodResolveHelper.ErrorType.NONE;
    // Only the first result's resolve error is consulted; later results cannot change the error
    // type.
    final ResolveResult[] results = reference.multiResolve(false);
    if (results.length > 0) {
      final ResolveResult firstResult = results[0];
      if (firstResult instanceof FtlResolveResult) {
        resolveError = ((FtlResolveResult) firstResult).getResolveError();
      }
    }
    // A specific resolve error is reported as a generic error or warning, while a reference that
    // simply fails to resolve is shown as an unknown symbol.
    final boolean resolveErrorFound = resolveError !=  JavaMethodResolveHelper.ErrorType.NONE;
    if (!resolveErrorFound && resolvesCorrectly(reference, results)) {
      checkQualifierAccessibility(reference, holder);
      return;
    }
    final String message = reference.getUnresolvedMessage(resolveError);
    holder.registerProblem(reference, message,
            resolveErrorFound ?ProblemHighlightType.GENERIC_ERROR_OR_WARNING: ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
  }

  private static void checkQualifierAccessibility(FtlQualifiedReference reference, ProblemsHolder holder) {
    // References that are the direct content of an interpolation skip the accessibility check.
    if (reference.getElement().getParent() instanceof FtlInterpolation) {
      return;
    }
    final FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(reference.getType(), FtlPsiType.class);
    if (ftlPsiType == null) return;
    // Only class types yield a class here; for other types this is null and no check runs.
    final PsiClass psiClass = PsiUtil.resolveClassInClassTypeOnly(ftlPsiType.getPsiType());
    if (psiClass == null) {
      return;
    }
    if (!psiClass.hasModifierProperty(PsiModifier.PUBLIC)) {
      holder.registerProblem(reference,
              "Accessing non-public class '" + psiClass.getQualifiedName() + "'",
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
    }
  }

  private static boolean resolvesCorrectly(FtlQualifiedReference reference, ResolveResult[] results) {
    // No results at all means unresolved.
    if (results.length == 0) return false;
    if (reference.resolve() != null) {
      return true;
    }
    // ambiguous only if more than one non-implicit target remains
    long implicits = StreamEx.of(results).filter(FtlReferencesInspection::isImplicit).count();
    // Example: three results with two implicit variables leave one real target, so this returns
    // true. Three results with one implicit variable leave two, so the reference counts as
    // unresolved.
    return results.length - implicits <= 1;
  }

  private static boolean isImplicit(ResolveResult result) {
    final PsiElement element = result.getElement();
    return element instanceof ImplicitVariable || element instanceof FtlImplicitVariable;
  }

  private static boolean isDynamicReference(@NotNull FtlQualifiedReference reference) {
    final FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    if (qualifier != null) {
      final FtlType type = qualifier.getType();
      // With an unknown qualifier type or a hash type, members cannot be known statically, so the
      // reference is skipped.
      if (type == null || FtlBuiltInDescriptor.HashBuiltIn.isHash(type)) {
        return true;
      }
      // A qualified name starting with "@" is treated as a custom number format and not checked.
      if (isCustomNumberFormat(reference)) {
        return true;
      }
    }
    // Node children accessors are resolved at runtime, so they are skipped even without a
    // qualifier.
    if (reference.isNodeChildrenAccessor()) {
      return true;
    }
    // Inside an exists test the name may legitimately be undefined, so it is not reported.
    return reference.getElement().getParent() instanceof FtlExistsExpression;
  }

  private static boolean isCustomNumberFormat(@NotNull FtlQualifiedReference reference) {
    final String name = reference.getReferenceName();
    return name != null && name.startsWith("@");
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.references.inspection");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return SHORT_NAME;
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    final JCheckBox cbExpose = new JCheckBox("Public fields are exposed");
    cbExpose.setSelected(fieldsExposed);
    panel.add(cbExpose, BorderLayout.NORTH);
    // The listener writes the checkbox state back to the field on every change, with no separate
    // apply step.
    cbExpose.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent e) {
        fieldsExposed = cbExpose.isSelected();
      }
    });
    return panel;
  }
}
