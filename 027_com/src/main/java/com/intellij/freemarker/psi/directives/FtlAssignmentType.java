package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.Key;
import com.intellij.psi.ResolveState;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * How a variable is assigned: "#assign" (the template's namespace), "#global" or "#local" (inside a macro or
 * function). A resolve walk may be narrowed to some kinds of assignment.
 */
public enum FtlAssignmentType {
  ASSIGN,
  GLOBAL,
  LOCAL;

  private static final Key<Set<FtlAssignmentType>> ALLOWED = Key.create("FtlAssignmentType.ALLOWED");

  /** The state, narrowed to the given kinds of assignment. */
  public static ResolveState allowAssignments(ResolveState state, FtlAssignmentType... types) {
    return state.put(ALLOWED, EnumSet.copyOf(Arrays.asList(types)));
  }

  /** True where the walk takes this kind of assignment: every kind, unless it was narrowed. */
  public static boolean isAssignmentAllowed(ResolveState state, FtlAssignmentType type) {
    Set<FtlAssignmentType> allowed = state.get(ALLOWED);
    return allowed == null || allowed.contains(type);
  }
}
