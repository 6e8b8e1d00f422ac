/*
 * Resolves a namespace string to the schema file mapped to that key for the element's module, and
 * offers every mapped key as a completion variant. resolve and getVariants each rebuild the map
 * through getSchemas on every call, so nothing is cached between them. An element outside any
 * module gets an empty map, leaving the reference unresolved and the variants empty.
 */
package com.intellij.spring.ws.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NamespaceReference extends PsiReferenceBase<PsiElement> {
  public NamespaceReference(@NotNull final PsiElement element) {
    super(element);
  }

  public NamespaceReference(final PsiElement element, final TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  public PsiElement resolve() {
    // getValue is the text in the reference range and serves as the exact map key; a key not in
    // the map gives a null file and so a null result.
    final VirtualFile file = getSchemas().get(getValue());
    return file == null ? null : getElement().getManager().findFile(file);
  }

  private Map<String, VirtualFile> getSchemas() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module != null) {
      return SpringWebServiceJamUtil.getSchemas(module);
    }

    return Collections.emptyMap();
  }

  @NotNull
  public Object[] getVariants() {
    // The set drops lookup elements that compare equal, so the array may be shorter than the
    // schema map.
    final Set<LookupElement> result = new HashSet<LookupElement>();
    for (Map.Entry<String, VirtualFile> entry : getSchemas().entrySet()) {
      final LookupElement lookupElement = SpringWebServicesUtil.createLookupElementFor(entry.getKey(), getElement().getManager().findFile(entry.getValue()));
      result.add(lookupElement);
    }

    return result.toArray(LookupElement.EMPTY_ARRAY);
  }
}
