// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.model;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration;
import host.Registry;

import java.util.List;

public class RequestMappingService {
  public static RequestMappingService getInstance(Project project) {
    return Registry.service(RequestMappingService.class);
  }

  public List<RequestMappingDeclaration<?>> getMappings(SpringBeanPointer<?> pointer) {
    return List.of();
  }

  public RequestMappingDeclaration<?> getClassLevelMapping(PsiClass psiClass) {
    return null;
  }
}
