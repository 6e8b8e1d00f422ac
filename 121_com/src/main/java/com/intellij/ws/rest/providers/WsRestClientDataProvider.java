/*
 * Collects REST resource paths for a REST client from project sources, plus the MIME types that
 * RSUtils reports. For each root resource class it takes the class-level @Path value, then joins
 * that value with each non-blank @Path found on the class's methods, inherited ones included.
 * Every path is made to start with a slash, and the set drops duplicates.
 */
package com.intellij.ws.rest.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.java.stubs.index.JavaAnnotationIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ArrayListSet;
import com.intellij.ws.rest.client.RestClientDataProvider;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.Collection;
import java.util.Collections;

public class WsRestClientDataProvider implements RestClientDataProvider {


  public String[] getAllPaths(Project project) {
    final Collection<String> paths = new ArrayListSet<String>();
    final GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
    // The index is looked up by the short name "Path", so any annotation with that simple name is
    // a candidate until the class check below.
    for (PsiAnnotation anno : JavaAnnotationIndex.getInstance().get("Path", project, searchScope)) {
      // An annotation's parent is its modifier list, and that list's parent is the annotated
      // declaration, which must be a root resource class to go on.
      PsiElement parent = anno.getParent();
      if (parent != null) {
        parent = parent.getParent();
      }
      if (RSUtils.isRootResourceClass(parent)) {
        // A class value that cannot be read as a string yields null and is skipped.
        String p = AnnotationModelUtil.getStringValue(anno, "value", "/").getValue();
        if (p == null) {
          continue;
        }
        if (!p.startsWith("/")) {
          p = "/" + p;
        }
        paths.add(p);
        // The class path is stored before the slash is appended, so "api" gives "/api", and a
        // method path "/items" is trimmed to "items" and gives "/api/items".
        if (!p.endsWith("/")) {
          p += "/";
        }
        PsiClass clazz = (PsiClass)parent;
        for (PsiMethod m : clazz.getAllMethods()) {
          if (AnnotationUtil.isAnnotated(m, "javax.ws.rs.Path", 1)) {
            PsiAnnotation a = AnnotationUtil.findAnnotationInHierarchy(m, Collections.singleton("javax.ws.rs.Path"));
            String subPath = AnnotationModelUtil.getStringValue(a, "value", "").getValue();
            // Method paths that are blank or unreadable add nothing.
            if (subPath == null || subPath.trim().length() == 0) {
              continue;
            }
            subPath = StringUtil.trimStart(subPath, "/");
            paths.add(p + subPath);
          }
        }
      }
    }

    return ArrayUtil.toStringArray(paths);
  }

  public String[] getAllMimeTypes(Project project) {
    return RSUtils.getAllMimes(project);
  }
}
