// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.model;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.jam.RequestMappingDeclaration;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import host.Registry;

import java.util.List;

public class RequestMappingService {
  public static RequestMappingService getInstance(Project project) {
    return Registry.service(RequestMappingService.class);
  }

  /** The mappings of the bean's class: one a method that carries a request mapping annotation, in the order of the methods. */
  public List<RequestMappingDeclaration<?>> getMappings(SpringBeanPointer<?> pointer) {
    List<RequestMappingDeclaration<?>> result = new java.util.ArrayList<>();
    if (pointer == null || !(pointer.getPsiElement() instanceof PsiClass psiClass)) return result;
    for (com.intellij.psi.PsiMethod method : psiClass.getMethods()) {
      RequestMappingDeclaration<?> mapping = mapping(method);
      if (mapping != null) result.add(mapping);
    }
    return result;
  }

  /** The request mapping annotation on the class, or null. */
  public RequestMappingDeclaration<?> getClassLevelMapping(PsiClass psiClass) {
    return mapping(psiClass);
  }

  private static final String ANNOTATIONS = "org.springframework.web.bind.annotation.";
  private static final List<String> MAPPINGS = java.util.stream.Stream.of("Get", "Post", "Put", "Delete", "Patch")
    .map(m -> ANNOTATIONS + m + "Mapping").toList();

  /**
   * The owner's @RequestMapping (its methods those of its "method" attribute) or @GetMapping and the like (that method); its
   * URLs those of "value", else of "path", else the empty one.
   */
  private static <T extends com.intellij.psi.PsiModifierListOwner> RequestMappingDeclaration<T> mapping(T owner) {
    List<String> names = new java.util.ArrayList<>(MAPPINGS);
    names.add(ANNOTATIONS + "RequestMapping");
    com.intellij.psi.PsiAnnotation annotation = com.intellij.codeInsight.AnnotationUtil.findAnnotation(owner, names);
    if (annotation == null) return null;
    List<String> urls = new java.util.ArrayList<>();
    for (String attribute : List.of("value", "path")) {
      for (com.intellij.psi.PsiAnnotationMemberValue value : com.intellij.codeInsight.AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue(attribute))) {
        String url = com.intellij.codeInsight.AnnotationUtil.getStringAttributeValue(value);
        if (url != null) urls.add(url);
      }
      if (!urls.isEmpty()) break;
    }
    if (urls.isEmpty()) urls.add("");
    List<RequestMethod> methods = new java.util.ArrayList<>();
    if (MAPPINGS.contains(annotation.getQualifiedName())) {
      methods.add(RequestMethod.valueOf(annotation.getQualifiedName().substring(ANNOTATIONS.length()).replace("Mapping", "").toUpperCase()));
    }
    for (com.intellij.psi.PsiAnnotationMemberValue value : com.intellij.codeInsight.AnnotationUtil.arrayAttributeValues(annotation.findDeclaredAttributeValue("method"))) {
      String text = value.getText() == null ? "" : value.getText().substring(value.getText().lastIndexOf('.') + 1).trim();
      for (RequestMethod method : RequestMethod.values()) if (method.name().equals(text)) methods.add(method);
    }
    return new RequestMappingDeclaration<>() {
      @Override
      public T getPsiElement() {
        return owner;
      }

      @Override
      public String[] getUrls() {
        return urls.toArray(new String[0]);
      }

      @Override
      public RequestMethod[] getMethods() {
        return methods.toArray(new RequestMethod[0]);
      }
    };
  }
}
