/*
 * Finds inter-type classes by fully qualified name through a short-name stub index. The simple
 * name after the last dot is looked up for the scope's project, and only hits whose qualified name
 * equals the requested one are kept. findClass returns the first match or null; findClasses
 * returns all matches or the shared empty array. A name with no dot, or one ending in a dot,
 * yields no lookup.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.index.stub.AjShortClassNameIndex;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjClassFinder extends PsiElementFinder {
  public PsiClass findClass(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    // A scope without a project gives no result.
    Project project = scope.getProject();
    if (project != null) {
      String shortName = getShortName(qualifiedName);
      if (shortName != null) {
        Collection<PsiInterTypeClass> classes = AjShortClassNameIndex.getInstance().get(shortName, project, scope);
        for (PsiInterTypeClass aClass : classes) {
          if (qualifiedName.equals(aClass.getQualifiedName()))
            return aClass;
        }
      }
    }
    return null;
  }

  @NotNull
  public PsiClass[] findClasses(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();
    if (project != null) {
      String shortName = getShortName(qualifiedName);
      if (shortName != null) {
        Collection<PsiInterTypeClass> classes = AjShortClassNameIndex.getInstance().get(shortName, project, scope);
        if (!classes.isEmpty()) {
          List<PsiClass> result = ContainerUtil.newArrayList();
          for (PsiInterTypeClass aClass : classes) {
            if (qualifiedName.equals(aClass.getQualifiedName()))
              result.add(aClass);
          }
          // An empty list falls through to the shared empty array instead of allocating a new one.
          int count = result.size();
          if (count > 0)
            return result.toArray(new PsiClass[count]);
        }
      }
    }
    return PsiClass.EMPTY_ARRAY;
  }

  @Nullable
  private static String getShortName(@NotNull String qName) {
    // "a.b.C" gives pos 3 and "C"; "C" gives -1 and null; "a.b." gives pos 3, equal to length - 1,
    // and null.
    int pos = qName.lastIndexOf('.');
    return pos >= 0 && pos < qName.length() - 1 ? qName.substring(pos + 1) : null;
  }
}
