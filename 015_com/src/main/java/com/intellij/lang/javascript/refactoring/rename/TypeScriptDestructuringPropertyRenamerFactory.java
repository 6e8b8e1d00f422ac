/*
 * Adds an automatic rename step for a TypeScript destructuring property: it offers to rename the
 * declarations that the property's destructuring reference resolves to. The renamer takes the
 * first such reference among the root's own references, resolves all of its targets and collects
 * each named one other than the root. Each one gets exactly the new name, is preselected and can't
 * be edited. The usages handed to createRenamer are not consulted.
 */
package com.intellij.lang.javascript.refactoring.rename;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.impl.JSDestructuringPropertyReference;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.refactoring.rename.naming.NameSuggester;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptDestructuringPropertyRenamerFactory implements AutomaticRenamerFactory {
  @Override
  public boolean isApplicable(@NotNull PsiElement element) {
    return element instanceof JSDestructuringProperty && DialectDetector.isTypeScript(element);
  }

  @Override
  public @Nls @Nullable String getOptionName() {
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
    // The usages argument is dropped; only the element's own reference decides what else is
    // renamed.
    return new DestructuringPropertyAutomaticRenamer(element, newName);
  }

  private static class DestructuringPropertyAutomaticRenamer extends AutomaticRenamer {

    DestructuringPropertyAutomaticRenamer(PsiElement rootElement, String newClassName) {
      // findInstance gives the first reference of that class, or null when there is none.
      var reference = ContainerUtil.findInstance(rootElement.getReferences(), JSDestructuringPropertyReference.class);
      // Without a destructuring reference the renamer stays empty and suggestAllNames is never
      // called.
      if (reference == null) return;
      // All resolve results are turned into elements, so a property that resolves to several
      // declarations offers every one of them.
      for (PsiElement element : JSResolveResult.toElements(reference.multiResolve(false))) {
        // The root is compared by identity, so it is never offered to itself as an extra rename.
        if (element instanceof PsiNamedElement && element != rootElement) {
          myElements.add((PsiNamedElement)element);
        }
      }
      // The old name is passed as empty because suggestNameForElement ignores it and returns the
      // new name.
      suggestAllNames("", newClassName);
    }

    @Override
    protected String suggestNameForElement(PsiNamedElement element, NameSuggester context, String newClassName, String oldClassName) {
      return newClassName;
    }

    @Override
    public @Nls String getDialogTitle() {
      return JavaScriptBundle.message("rename.destructuring.property.title");
    }

    @Override
    public @Nls String getDialogDescription() {
      return JavaScriptBundle.message("rename.destructuring.property.description");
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
