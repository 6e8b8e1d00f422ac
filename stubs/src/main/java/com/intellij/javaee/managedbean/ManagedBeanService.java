// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.managedbean;

import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

/** Finds the managed beans of a scope (the stand-in host indexes no annotations: none). */
public class ManagedBeanService {
  public static ManagedBeanService getInstance(Project project) {
    ManagedBeanService service = project.getService(ManagedBeanService.class);
    return service != null ? service : new ManagedBeanService();
  }

  public List<ManagedBean> getManagedBeans(GlobalSearchScope scope) {
    return List.of();
  }

  /** The managed bean the class is, or null. */
  public ManagedBean getManagedBean(com.intellij.psi.PsiClass psiClass) {
    return null;
  }
}
