package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A class member offered in a member refactoring's list: whether it is static, overrides a super's member, becomes abstract. */
public class JSMemberInfo extends MemberInfoBase<JSElement> {
  private final boolean myStatic;
  private final Boolean myOverrides;
  private boolean myToAbstract;

  public JSMemberInfo(@NotNull JSElement member, @NotNull JSClass aClass) {
    super(member);
    myStatic = member instanceof JSAttributeListOwner && ((JSAttributeListOwner)member).hasModifier(JSAttributeList.ModifierType.STATIC);
    String name = member instanceof JSAttributeListOwner ? ((JSAttributeListOwner)member).getName() : null;
    JSParameterList parameters = member instanceof JSFunction ? ((JSFunction)member).getParameterList() : null;
    displayName = parameters != null ? name + parameters.getText() : name;
    Boolean overrides = null;
    if (member instanceof JSFunction && name != null) {
      for (JSClass parent : JSInheritanceUtil.findAllParentsForClass(aClass, true)) {
        if (parent.findFunctionByName(name) != null) {
          // a class's method is overridden (TRUE); an interface's is implemented (FALSE)
          overrides = !parent.isInterface() || overrides == Boolean.TRUE;
        }
      }
    }
    myOverrides = overrides;
  }

  public boolean isStatic() {
    return myStatic;
  }

  /** TRUE where the member overrides a super class's, FALSE where it implements an interface's, else null. */
  public @Nullable Boolean getOverrides() {
    return myOverrides;
  }

  public boolean isToAbstract() {
    return myToAbstract;
  }

  public void setToAbstract(boolean toAbstract) {
    myToAbstract = toAbstract;
  }

  /** Checks the member where it is among the given elements, unchecks it otherwise. */
  public void setChecked(@NotNull List<? extends JSElement> checked) {
    setChecked(checked.contains(getMember()));
  }

  /** The class's functions (but its constructor), fields and implemented interfaces that the filter lets in, added in order. */
  public static void extractClassMembers(@NotNull JSClass aClass, @NotNull List<? super JSMemberInfo> result,
                                         @NotNull Filter<JSElement> filter) {
    for (JSElement member : aClass.getMembers()) {
      boolean offered = member instanceof JSFunction && !((JSFunction)member).isConstructor() || member instanceof JSField;
      if (offered && filter.includeMember(member)) result.add(new JSMemberInfo(member, aClass));
    }
    for (JSClass implemented : aClass.getImplementedInterfaces()) {
      if (filter.includeMember(implemented)) result.add(new JSMemberInfo(implemented, aClass));
    }
  }

  public static void sortByOffset(@NotNull List<JSMemberInfo> infos) {
    infos.sort(Comparator.comparingInt(info -> info.getMember().getTextOffset()));
  }

  /** The checked members that the condition accepts. */
  public static JSMemberInfo @NotNull [] getSelected(@NotNull List<JSMemberInfo> infos, @NotNull JSClass aClass,
                                                      @NotNull Condition<? super JSMemberInfo> condition) {
    List<JSMemberInfo> selected = new ArrayList<>();
    for (JSMemberInfo info : infos) {
      if (info.isChecked() && condition.value(info)) selected.add(info);
    }
    return selected.toArray(new JSMemberInfo[0]);
  }
}
