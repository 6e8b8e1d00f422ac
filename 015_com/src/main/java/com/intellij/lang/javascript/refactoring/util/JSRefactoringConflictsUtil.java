package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;

/** Conflicts that a refactoring reports before it changes code. */
public final class JSRefactoringConflictsUtil {
  private JSRefactoringConflictsUtil() {
  }

  /** Class members that the member's code uses and that the place, where that code is to go, cannot reach. */
  public static void checkClassMemberAccessibilityConflicts(@NotNull PsiElement place,
                                                            @NotNull JSAttributeListOwner member,
                                                            @NotNull JSVisibilityUtil.Options options,
                                                            @NotNull MultiMap<PsiElement, String> conflicts) {
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(member, JSReferenceExpression.class)) {
      PsiElement used = reference.resolve();
      JSClass usedClass = JSUtils.getMemberContainingClass(used);
      if (!(used instanceof JSAttributeListOwner) || usedClass == null || PsiTreeUtil.isAncestor(member, used, false)) continue;
      if (!JSVisibilityUtil.isAccessible(used, (com.intellij.lang.javascript.psi.ecmal4.JSAttributeList)null, usedClass, place, options)) {
        conflicts.putValue(reference, JavaScriptBundle.message("javascript.refactoring.member.not.accessible",
                                                               ((PsiNamedElement)used).getName()));
      }
    }
  }

  /**
   * Whether the place can still reach the member once it has the new access ({@code AccessType} name, else a namespace);
   * where not, the place gets a conflict. The member's class is {@code memberClass}, or its own where null; with
   * {@code skipInsideMember}, places inside the member itself are not checked.
   */
  public static void checkAccessibility(@NotNull JSAttributeListOwner member, @org.jetbrains.annotations.Nullable JSClass memberClass,
                                        @NotNull String newAccess, @org.jetbrains.annotations.Nullable PsiElement place,
                                        @NotNull MultiMap<PsiElement, String> conflicts, boolean skipInsideMember,
                                        @NotNull JSVisibilityUtil.Options options) {
    if (place == null || skipInsideMember && PsiTreeUtil.isAncestor(member, place, false)) return;
    JSClass clazz = memberClass != null ? memberClass : JSUtils.getMemberContainingClass(member);
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType accessType = null;
    for (com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType type : com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType.values()) {
      if (type.name().equals(newAccess)) accessType = type;
    }
    boolean accessible = accessType != null ? JSVisibilityUtil.isAccessible(member, accessType, clazz, place, options)
                                            : JSVisibilityUtil.isAccessible(member, newAccess, clazz, place, options);
    if (!accessible) {
      conflicts.putValue(place, JavaScriptBundle.message("javascript.refactoring.member.not.accessible.with.access",
                                                         ((PsiNamedElement)member).getName(), newAccess.toLowerCase(java.util.Locale.ROOT)));
    }
  }

  /** Where the class already has a member of the pattern's kind and name (a function, or a field), that member gets a conflict. */
  public static void checkMemberExist(@NotNull JSAttributeListOwner pattern, @org.jetbrains.annotations.Nullable JSClass clazz,
                                      @NotNull MultiMap<PsiElement, String> conflicts) {
    String name = ((PsiNamedElement)pattern).getName();
    if (clazz == null || name == null) return;
    PsiElement existing = pattern instanceof com.intellij.lang.javascript.psi.JSFunction ? clazz.findFunctionByName(name) : clazz.findFieldByName(name);
    if (existing != null) {
      conflicts.putValue(existing, JavaScriptBundle.message("javascript.refactoring.member.exists", name, clazz.getName()));
    }
  }

  /**
   * Class members (the filter's) that the member's code uses and that the target class cannot reach once the member is
   * there; with {@code skipMoved}, members that move along are not checked.
   */
  public static void checkOutgoingReferencesAccessibility(@NotNull JSAttributeListOwner member,
                                                          @NotNull java.util.Collection<? extends JSAttributeListOwner> movedMembers,
                                                          @NotNull JSClass targetClass, boolean skipMoved,
                                                          @NotNull MultiMap<PsiElement, String> conflicts,
                                                          @NotNull com.intellij.openapi.util.Condition<? super PsiElement> filter,
                                                          @NotNull JSVisibilityUtil.Options options) {
    for (JSReferenceExpression reference : PsiTreeUtil.findChildrenOfType(member, JSReferenceExpression.class)) {
      PsiElement used = reference.resolve();
      JSClass usedClass = JSUtils.getMemberContainingClass(used);
      if (!(used instanceof JSAttributeListOwner) || usedClass == null || PsiTreeUtil.isAncestor(member, used, false)) continue;
      if (skipMoved && movedMembers.contains(used) || !filter.value(used)) continue;
      if (!JSVisibilityUtil.isAccessible(used, (com.intellij.lang.javascript.psi.ecmal4.JSAttributeList)null, usedClass, targetClass, options)) {
        conflicts.putValue(reference, JavaScriptBundle.message("javascript.refactoring.member.not.accessible",
                                                               ((PsiNamedElement)used).getName()));
      }
    }
  }
}
