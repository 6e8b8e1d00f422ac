/*
 * Answers whether some checked interface among the member infos declares a function of the given
 * name; the infos are held rather than copied, so later check changes count.
 */
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Tells whether a function is declared by one of the interfaces checked among the members (read when asked). */
public final class JSInterfaceContainmentVerifier {
  private final Collection<? extends JSMemberInfo> myInfos;

  private JSInterfaceContainmentVerifier(Collection<? extends JSMemberInfo> infos) {
    myInfos = infos;
  }

  public static @NotNull JSInterfaceContainmentVerifier create(@NotNull Collection<? extends JSMemberInfo> infos) {
    return new JSInterfaceContainmentVerifier(infos);
  }

  public boolean checkedInterfacesContain(@NotNull JSFunction function) {
    // A function without a name never matches and gives false.
    String name = function.getName();
    for (JSMemberInfo info : myInfos) {
      // The match is by name only; parameters are not compared, and members that are not classes
      // are skipped.
      if (info.isChecked() && info.getMember() instanceof JSClass && name != null &&
          ((JSClass)info.getMember()).findFunctionByName(name) != null) {
        return true;
      }
    }
    return false;
  }
}
