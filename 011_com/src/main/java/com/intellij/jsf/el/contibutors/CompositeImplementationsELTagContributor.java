/*
 * Supplies the EL variables of a composite component's implementation section: one implicit
 * composite-component variable plus the attribute variables under the "cc.attrs." prefix. The
 * result is cached on the file and thrown away on any change to that file.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.jsf.composite.implementation.CompositeComponentImplicitVariable;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeImplementationsELTagContributor extends JsfElVariablesContributor {

  @Override
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile containingFile) {
    // The module is not consulted; only the file's contents decide the result.
    return CachedValuesManager.getCachedValue(containingFile, () -> {
      final Set<PsiVariable> vars = new HashSet<>();
      if (containingFile instanceof XmlFile) {
        final XmlTag implementationTag = CompositeUtil.findImplementationTag((XmlFile)containingFile);
        // Non-XML files and files without an implementation tag both yield an empty set, which is
        // cached like any other result.
        if (implementationTag != null) {
          vars.add(CompositeComponentImplicitVariable.create((XmlFile)containingFile));
          vars.addAll(CompositeComponentImplicitVariable.getAttributeVars((XmlFile)containingFile, "cc.attrs."));
        }
      }
      // Depending on the file itself means every edit to it invalidates the cached set.
      return CachedValueProvider.Result.createSingleDependency(vars, containingFile);
    });
  }

}
