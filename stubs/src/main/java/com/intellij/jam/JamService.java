// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import host.Registry;

import java.util.ArrayList;
import java.util.List;

public class JamService {
  public static final com.intellij.semantic.SemKey<JamElement> JAM_ELEMENT_KEY = com.intellij.semantic.SemKey.createKey("JamElement");

  public static JamService getJamService(Project project) {
    return Registry.service(JamService.class);
  }

  public <T> List<T> getJamClassElements(JamClassMeta<T> meta, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T> List<T> getJamMethodElements(com.intellij.jam.reflect.JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T> List<T> getJamMethodElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T extends JamElement> T getJamElement(com.intellij.psi.PsiElement element, com.intellij.jam.reflect.JamMemberMeta<?, ? extends T>... metas) {
    return null;
  }

  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, com.intellij.semantic.SemKey<T> clazz, int flags) {
    return java.util.List.of();
  }

  public <T> List<T> getJamClassElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T> List<T> getJamParameterElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, com.intellij.semantic.SemKey<T> clazz,
                                                                         boolean checkClass, boolean checkMethods, boolean checkFields, boolean checkDeep) {
    return java.util.List.of();
  }

  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, int flags, com.intellij.semantic.SemKey<T> key) {
    return java.util.List.of();
  }

  /** The element of the key over the PSI element (the stand-in makes no elements over code). */
  public <T extends JamElement> T getJamElement(com.intellij.semantic.SemKey<T> key, com.intellij.psi.PsiElement element) {
    return null;
  }
}
