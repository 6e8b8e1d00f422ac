// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

public class DebuggerUtils {
  /** The type's method of the name (and signature, where given). */
  public static Method findMethod(ReferenceType type, String methodName, String methodSignature) {
    if (type == null) {
      return null;
    }
    // For an array type the platform searches java.lang.Object's methods; this stub just scans
    // allMethods.
    for (Method method : type.allMethods()) {
      if (method.name().equals(methodName) && (methodSignature == null || methodSignature.equals(method.signature()))) {
        return method;
      }
    }
    return null;
  }

  public static boolean isSynthetic(com.sun.jdi.TypeComponent member) {
    return member != null && member.isSynthetic();
  }

  public static PsiClass findClass(String className, Project project, GlobalSearchScope scope) {
    return JavaPsiFacade.getInstance(project).findClass(className.replace('$', '.'), scope);
  }
}
