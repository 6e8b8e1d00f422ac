/*
 * Finds a method's counterpart in another class by name and kind. It can optionally search that
 * class's supers depth-first, with a visited set that keeps cyclic or shared bases from being
 * searched twice.
 */
package com.intellij.lang.javascript.hierarchy.method;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;

import java.util.HashSet;
import java.util.Set;

public final class JSMethodHierarchyUtil {
  private JSMethodHierarchyUtil() {
  }

  /** The class's function of the method's name and kind; with checkBases, else the one it inherits from its supers. */
  public static JSFunctionItem findMethodInClass(JSFunction method, JSPsiElementBase aClass, boolean checkBases) {
    // Anything other than a JSClass yields null. A fresh set is used for each lookup.
    return aClass instanceof JSClass ? find(method, (JSClass)aClass, checkBases, new HashSet<>()) : null;
  }

  private static JSFunctionItem find(JSFunction method, JSClass aClass, boolean checkBases, Set<JSClass> visited) {
    // A class reached a second time, as through a cycle or two paths to the same base, is skipped,
    // so the walk always ends.
    if (!visited.add(aClass)) return null;
    JSFunction own = aClass.findFunctionByNameAndKind(method.getName(), method.getKind());
    if (own != null) return own;
    if (!checkBases) return null;
    // Supers are tried in order, each searched fully before the next, and the first match wins.
    // With supers [B, C], a match anywhere above B beats one in C.
    for (JSClass superClass : aClass.getSupers()) {
      JSFunctionItem inherited = find(method, superClass, true, visited);
      if (inherited != null) return inherited;
    }
    return null;
  }
}
