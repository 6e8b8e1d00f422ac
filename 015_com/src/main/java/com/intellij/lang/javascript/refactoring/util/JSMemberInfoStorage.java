package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.refactoring.classMembers.MemberInfoBase;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The member infos of a class and of the classes between it and a base class, each made once. */
public class JSMemberInfoStorage {
  private final JSClass myClass;
  private final MemberInfoBase.Filter<JSElement> myFilter;
  private final Map<JSClass, List<JSMemberInfo>> myClassMembers = new HashMap<>();

  public JSMemberInfoStorage(@NotNull JSClass aClass, @NotNull MemberInfoBase.Filter<JSElement> filter) {
    myClass = aClass;
    myFilter = filter;
  }

  public @NotNull List<JSMemberInfo> getClassMemberInfos(@NotNull JSClass aClass) {
    return myClassMembers.computeIfAbsent(aClass, c -> {
      List<JSMemberInfo> infos = new ArrayList<>();
      JSMemberInfo.extractClassMembers(c, infos, myFilter);
      return infos;
    });
  }

  /** The members of the class and of its super classes below the base class, the class's own first. */
  public @NotNull List<JSMemberInfo> getIntermediateMemberInfosList(@NotNull JSClass baseClass) {
    List<JSMemberInfo> result = new ArrayList<>();
    for (JSClass aClass : getIntermediateClasses(baseClass)) result.addAll(getClassMemberInfos(aClass));
    return result;
  }

  /** The members of the classes above that a member of the same name lower down (nearer the class) hides. */
  public @NotNull Set<JSMemberInfo> getDuplicatedMemberInfos(@NotNull JSClass baseClass) {
    Set<JSMemberInfo> duplicated = new HashSet<>();
    Set<String> names = new HashSet<>();
    for (JSClass aClass : getIntermediateClasses(baseClass)) {
      Set<String> own = new HashSet<>();
      for (JSMemberInfo info : getClassMemberInfos(aClass)) {
        if (names.contains(info.getDisplayName())) duplicated.add(info);
        else own.add(info.getDisplayName());
      }
      names.addAll(own);
    }
    return duplicated;
  }

  /** The member classes (implemented interfaces) that are the base class or extend it. */
  public @NotNull Set<JSElement> getExtending(@NotNull JSClass baseClass) {
    Set<JSElement> result = new HashSet<>();
    for (JSMemberInfo info : getIntermediateMemberInfosList(baseClass)) {
      JSElement member = info.getMember();
      if (member instanceof JSClass && JSInheritanceUtil.isParentClass((JSClass)member, baseClass, false)) result.add(member);
    }
    return result;
  }

  private @NotNull Set<JSClass> getIntermediateClasses(@NotNull JSClass baseClass) {
    Set<JSClass> classes = new LinkedHashSet<>();
    List<JSClass> toVisit = new ArrayList<>(List.of(myClass));
    while (!toVisit.isEmpty()) {
      JSClass aClass = toVisit.remove(0);
      if (aClass.equals(baseClass) || !classes.add(aClass)) continue;
      for (JSClass parent : aClass.getSupers()) {
        if (!parent.equals(baseClass) && JSInheritanceUtil.isParentClass(parent, baseClass, true)) toVisit.add(parent);
      }
    }
    return classes;
  }
}
