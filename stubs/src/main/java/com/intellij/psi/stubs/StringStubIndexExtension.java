// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;

/** A stub index keyed by strings; its elements are looked up in the stub index. */
public abstract class StringStubIndexExtension<Psi extends PsiElement> implements StubIndexExtension<String, Psi> {
  @Override
  public abstract StubIndexKey<String, Psi> getKey();

  @SuppressWarnings("unchecked")
  public Collection<Psi> get(String key, Project project, GlobalSearchScope scope) {
    return (Collection<Psi>)StubIndex.getElements(getKey(), key, project, scope, PsiElement.class);
  }
}
