/*
 * Supplies soft, URL-encoded file references for a path string inside a JSF element, resolved
 * against the contracts directories of the element's module. createReferences builds an anonymous
 * FileReferenceSet whose default contexts come from JsfCommonUtils.getContractsDirectories and
 * appends its references to the caller's list, while getPathReference contributes no path
 * reference.
 */
package com.intellij.jsf.references.contracts;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfContractsPathReferenceProvider extends PathReferenceProviderBase {


    public boolean createReferences(@NotNull PsiElement psiElement,
                                    final int offset,
                                    final String text,
                                    @NotNull final List<PsiReference> references,
                                    boolean soft) {
      // Modules without JSF support get no references; the module lookup may itself yield null,
      // and that result goes to isJsfSupported unchanged.
      if (!JsfCommonUtils.isJsfSupported(ModuleUtilCore.findModuleForPsiElement(psiElement))) return false;

      final FileReferenceSet set = new FileReferenceSet(text, psiElement, offset, null, true, true, null) {

        protected boolean isUrlEncoded() {
            return true;
        }

        protected boolean isSoft() {
            return true;
        }

        @Override
        @NotNull
        public Collection<PsiFileSystemItem> getDefaultContexts() {
            // The directories go into a set, so one returned twice counts once; with no module the
            // set stays empty and the references have no default context.
            final Set<PsiFileSystemItem> directories = new HashSet<>();
            final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            if (module != null) {
                directories.addAll(JsfCommonUtils.getContractsDirectories(module));
            }
            return directories;
        }
      };
      Collections.addAll(references, set.getAllReferences());
      // Returns false here as on the early exit, after the references have been appended to the
      // caller's list.
      return false;
    }

    @Nullable
    public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {

      return null;
    }
}
