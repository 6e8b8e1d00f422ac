/*
 * Maps a bean to a string and back, so that a saved diagram can be reopened. Only class beans have
 * a name. Resolving looks the class up in the whole project and builds a descriptor for it through
 * the factory.
 */
package com.intellij.cdi.diagram.managers;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.manager.CdiDescriptorsFactory;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

/** A class bean is saved by its class's qualified name and found again by it. */
public class CdiDiagramVfsResolver implements DiagramVfsResolver<CdiBeanDescriptor<?>> {
  @Override
  public String getQualifiedName(CdiBeanDescriptor<?> descriptor) {
    // Producer beans, and classes with no qualified name such as anonymous ones, give null and so
    // cannot be saved this way.
    return descriptor != null && descriptor.getIdentifyingElement() instanceof PsiClass psiClass ? psiClass.getQualifiedName() : null;
  }

  @Override
  public CdiBeanDescriptor<?> resolveElementByFQN(String fqn, Project project) {
    // An unknown name gives null instead of a descriptor.
    PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(fqn, GlobalSearchScope.allScope(project));
    return psiClass == null ? null : CdiDescriptorsFactory.createCdiBeanDescriptor(psiClass);
  }
}
