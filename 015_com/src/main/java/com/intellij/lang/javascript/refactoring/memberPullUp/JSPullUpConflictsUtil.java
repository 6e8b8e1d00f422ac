/*
 * Builds a MultiMap from each offending element to its capitalized conflict messages; an empty map
 * means the pull up has no conflicts. The moved members are first gathered into a set. Each named
 * member is then checked for a clash with a super class member of the same name. Finally, unless
 * the member only leaves a declaration behind, its references into the sub class are checked
 * against that set and the interface verifier.
 */
package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.lang.javascript.refactoring.util.JSClassMemberReferencesVisitor;
import com.intellij.lang.javascript.refactoring.util.JSInterfaceContainmentVerifier;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/**
 * The conflicts of a pull up: a moved member whose name the super class already holds (a field, or a function with a
 * body), and a moved member that uses a member of the sub class that stays behind.
 */
public final class JSPullUpConflictsUtil {
  private JSPullUpConflictsUtil() {
  }

  public static @NotNull MultiMap<PsiElement, String> checkConflicts(JSMemberInfo @NotNull [] infos, @NotNull JSClass subClass,
                                                                     @NotNull JSClass superClass,
                                                                     @NotNull JSInterfaceContainmentVerifier verifier,
                                                                     @NotNull JSVisibilityUtil.Options options) {
    MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    // The set is filled before the main loop, so a reference to a member listed later in the array
    // still counts as moved.
    Set<JSElement> moved = new HashSet<>();
    for (JSMemberInfo info : infos) moved.add(info.getMember());
    for (JSMemberInfo info : infos) {
      JSElement member = info.getMember();
      // A member that is not an attribute-list owner, or has no name, is skipped entirely,
      // including the reference check below.
      String name = member instanceof JSAttributeListOwner ? ((JSAttributeListOwner)member).getName() : null;
      if (name == null) continue;
      JSField field = superClass.findFieldByName(name);
      JSFunction function = superClass.findFunctionByName(name);
      // A field of that name takes precedence over a function, and a function counts only when it
      // has a body. Example: if the super class declares foo() without a block and the sub class
      // pulls foo up, no "already contains" conflict is raised.
      PsiElement existing = field != null ? field : function != null && function.getBlock() != null ? function : null;
      // An interface target never gets a name-clash conflict, even when it holds a field of that
      // name.
      if (existing != null && !superClass.isInterface()) {
        conflicts.putValue(existing, StringUtil.capitalize(RefactoringBundle.message("0.already.contains.a.1",
          RefactoringUIUtil.getDescription(superClass, false), RefactoringUIUtil.getDescription(member, false))));
      }
      // what only gets declared in the super class (an interface's or an abstract member) leaves its body behind
      if (superClass.isInterface() || info.isToAbstract()) continue;
      member.accept(new JSClassMemberReferencesVisitor(subClass) {
        @Override
        protected void visitMemberReference(@NotNull JSAttributeListOwner used, @NotNull JSReferenceExpression reference) {
          // A used member that moves too is no conflict, and neither is a function the verifier
          // finds in the checked interfaces.
          if (moved.contains(used) || used instanceof JSFunction && verifier.checkedInterfacesContain((JSFunction)used)) return;
          // The message is keyed by the moved member, so one member with several unreachable uses
          // collects several messages.
          conflicts.putValue(member, StringUtil.capitalize(RefactoringBundle.message("0.uses.1.which.is.not.accessible.from.the.superclass",
            RefactoringUIUtil.getDescription(member, false), RefactoringUIUtil.getDescription(used, false))));
        }
      });
    }
    return conflicts;
  }
}
