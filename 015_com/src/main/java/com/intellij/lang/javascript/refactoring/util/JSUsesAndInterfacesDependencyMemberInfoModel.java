/*
 * Reports an unchecked member as an error when a checked member uses it, directly or, where
 * recursive, through a chain of used members, unless it is a function that the verifier finds in
 * the checked interfaces. memberInfoChanged keeps the checked set current. Each checkForProblems
 * call rebuilds the used set from that set, reading each member's direct uses from a cache that is
 * filled by a visitor on first request.
 */
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.classMembers.MemberInfoModel;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marks an unchecked member that a checked one uses (through it, where recursive) as a problem, unless a checked
 * interface declares it.
 */
public class JSUsesAndInterfacesDependencyMemberInfoModel implements MemberInfoModel<JSMemberInfo> {
  private final JSClass myClass;
  private final boolean myRecursive;
  private final JSInterfaceContainmentVerifier myVerifier;
  private final Set<JSElement> myChecked = new LinkedHashSet<>();
  /**
   * Direct uses per member, computed once and kept for the model's life; edits to a member's body
   * after the first visit are not seen.
   */
  private final Map<JSElement, Set<JSAttributeListOwner>> myUses = new HashMap<>();

  public JSUsesAndInterfacesDependencyMemberInfoModel(@NotNull JSClass aClass, JSClass superClass, boolean recursive,
                                                      @NotNull JSInterfaceContainmentVerifier verifier) {
    myClass = aClass;
    myRecursive = recursive;
    myVerifier = verifier;
  }

  @Override
  public int checkForProblems(@NotNull JSMemberInfo member) {
    if (member.isChecked()) return OK;
    JSElement element = member.getMember();
    // Such a function stays available through the interface, so leaving it unchecked is allowed.
    if (element instanceof JSFunction && myVerifier.checkedInterfacesContain((JSFunction)element)) return OK;
    // Recomputed on every call from the current checked set.
    return getUsedByChecked().contains(element) ? ERROR : OK;
  }

  @Override
  public void memberInfoChanged(MemberInfoChange<JSMemberInfo> event) {
    for (JSMemberInfo info : event.getChangedMembers()) {
      if (info.isChecked()) myChecked.add(info.getMember());
      else myChecked.remove(info.getMember());
    }
  }

  private Set<JSAttributeListOwner> getUsedByChecked() {
    Set<JSAttributeListOwner> used = new HashSet<>();
    // Worklist seeded with the checked members, taken from the front.
    List<JSElement> toVisit = new ArrayList<>(myChecked);
    while (!toVisit.isEmpty()) {
      for (JSAttributeListOwner member : getUses(toVisit.remove(0))) {
        // add returns false for a member already seen, so each member is expanded at most once and
        // cycles (A uses B, B uses A) end. Example: checked A uses B, B uses C; recursive gives
        // {B, C}, otherwise only {B}.
        if (used.add(member) && myRecursive) toVisit.add(member);
      }
    }
    return used;
  }

  private Set<JSAttributeListOwner> getUses(JSElement member) {
    return myUses.computeIfAbsent(member, m -> {
      Set<JSAttributeListOwner> uses = new HashSet<>();
      m.accept(new JSClassMemberReferencesVisitor(myClass) {
        @Override
        protected void visitMemberReference(@NotNull JSAttributeListOwner used, @NotNull JSReferenceExpression reference) {
          // Self-references are dropped, so a recursive function does not list itself as used.
          if (used != m) uses.add(used);
        }
      });
      return uses;
    });
  }
}
