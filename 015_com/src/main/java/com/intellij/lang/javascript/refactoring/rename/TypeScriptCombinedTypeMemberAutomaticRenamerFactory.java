/*
 * Adds an automatic rename step for TypeScript elements that are not destructuring properties:
 * when a member is renamed, it offers to rename other named declarations reached through that
 * member's usages. The renamer resolves each usage's poly-variant reference, maps merged-type
 * implicit targets to their explicit element, and for destructuring-property references keeps the
 * resolved target itself. Each collected element gets exactly the new name, is preselected and
 * can't be edited. The dialog description depends on whether a destructuring usage was seen during
 * construction.
 */
package com.intellij.lang.javascript.refactoring.rename;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.impl.JSDestructuringPropertyReference;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.stubs.TypeScriptMergedTypeImplicitElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.refactoring.rename.naming.NameSuggester;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCombinedTypeMemberAutomaticRenamerFactory implements AutomaticRenamerFactory {
  @Override
  public boolean isApplicable(@NotNull PsiElement element) {
    // Destructuring properties are excluded here; TypeScriptDestructuringPropertyRenamerFactory
    // accepts exactly those elements.
    return DialectDetector.isTypeScript(element) && !(element instanceof JSDestructuringProperty);
  }

  @Override
  public @Nullable String getOptionName() {
    // With no option name, isEnabled fixed to true and setEnabled ignoring its argument, this step
    // can't be switched off through the factory.
    return null;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void setEnabled(boolean enabled) {
  }

  @Override
  public @NotNull AutomaticRenamer createRenamer(PsiElement element, String newName, Collection<UsageInfo> usages) {
    return new JSCombinedTypeMemberAutomaticRenamer(element, newName, usages);
  }

  private static class JSCombinedTypeMemberAutomaticRenamer extends AutomaticRenamer {
    /**
     * Set only in the constructor, when any usage is a destructuring-property reference, and read
     * by getDialogDescription.
     */
    private boolean hasDestructuringUsages = false;

    JSCombinedTypeMemberAutomaticRenamer(PsiElement rootElement, String newClassName, Collection<UsageInfo> usages) {
      // All collection and name suggestion happen here, so the renamer is fully populated as soon
      // as it is created.
      addCombinedTypeUsages(rootElement, newClassName, usages);
    }

    private void addCombinedTypeUsages(@NotNull PsiElement rootElement, String newClassName, @NotNull Collection<UsageInfo> usages) {
      // createRenamer doesn't check the dialect, so a non-TypeScript root yields a renamer with no
      // elements and no suggested names.
      if (!DialectDetector.isTypeScript(rootElement)) return;
      for (UsageInfo info : usages) {
        final PsiReference ref = info.getReference();
        // Usages whose reference is null or not poly-variant contribute nothing.
        if (ref instanceof PsiPolyVariantReference) {
          for (PsiElement resolveTarget : JSResolveResult.resolveReference((PsiPolyVariantReference)ref)) {
            PsiElement elementToRename = null;
            if (resolveTarget instanceof TypeScriptMergedTypeImplicitElement) {
              elementToRename = ((TypeScriptMergedTypeImplicitElement)resolveTarget).getExplicitElement();
            }
            // For a destructuring reference the raw resolve target replaces any explicit element
            // chosen just above.
            if (ref instanceof JSDestructuringPropertyReference) {
              hasDestructuringUsages = true;
              elementToRename = resolveTarget;
            }
            // Null targets, targets that aren't PsiNamedElement, and the root itself are skipped;
            // a usage that resolves only back to the renamed member adds nothing.
            if (isApplicable(rootElement, elementToRename)) {
              myElements.add((PsiNamedElement)elementToRename);
            }
          }
        }
      }
      // The old name is passed as empty because suggestNameForElement ignores it and always
      // returns the new name.
      suggestAllNames("", newClassName);
    }

    private static boolean isApplicable(@NotNull PsiElement rootElement, PsiElement elementToRename) {
      return elementToRename instanceof PsiNamedElement && !rootElement.equals(elementToRename);
    }

    @Override
    protected String suggestNameForElement(PsiNamedElement element, NameSuggester context, String newClassName, String oldClassName) {
      return newClassName;
    }

    @Override
    public @Nls String getDialogTitle() {
      return JavaScriptBundle.message("rename.type.members.title");
    }

    @Override
    public @Nls String getDialogDescription() {
      // The destructuring text wins as soon as one destructuring usage was seen, even if the other
      // usages came from merged types.
      return hasDestructuringUsages ? JavaScriptBundle.message("rename.type.members.destructuring.description")
                                    : JavaScriptBundle.message("rename.type.members.union.intersection.mapped.description");
    }

    @Override
    public String entityName() {
      return StringUtil.capitalize(JavaScriptBundle.message("javascript.language.term.property"));
    }

    @Override
    public boolean isSelectedByDefault() {
      return true;
    }

    @Override
    public boolean allowChangeSuggestedName() {
      return false;
    }
  }
}
