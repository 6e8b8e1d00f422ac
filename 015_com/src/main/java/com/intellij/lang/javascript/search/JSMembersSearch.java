/*
 * Both queries find the class that holds the member, require it to be a class or an interface
 * respectively, and run the matching class search. For each class found, they look up a member of
 * the same name and hand it to the processor. The work runs only when the query is iterated, and a
 * false result from the processor stops the search.
 */
package com.intellij.lang.javascript.search;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the members below a class's member: those of the same name in the classes that extend its class (overriding),
 * or in the classes that implement its interface (implementing); deep searches look at every level below.
 */
public final class JSMembersSearch {
  private JSMembersSearch() {
  }

  public static @NotNull Query<JSPsiElementBase> searchOverridingMembers(@NotNull JSPsiElementBase member, boolean deep) {
    return processor -> {
      JSClass aClass = JSResolveUtil.getClassOfContext(member);
      // Only class members are searched here; returning true ends the query with nothing found.
      if (aClass == null || aClass.isInterface()) return true;
      return JSClassSearch.searchClassInheritors(aClass, deep).forEach(subClass -> {
        return processMember(subClass, member, processor);
      });
    };
  }

  public static @NotNull Query<JSPsiElementBase> searchImplementingMembers(@NotNull JSPsiElementBase member, boolean deep) {
    return processor -> {
      JSClass anInterface = JSResolveUtil.getClassOfContext(member);
      // Only interface members are searched here.
      if (anInterface == null || !anInterface.isInterface()) return true;
      return JSClassSearch.searchInterfaceImplementations(anInterface, deep).forEach(aClass -> {
        return processMember(aClass, member, processor);
      });
    };
  }

  private static boolean processMember(@NotNull JSClass aClass, @NotNull JSPsiElementBase member,
                                       @NotNull Processor<? super JSPsiElementBase> processor) {
    JSPsiElementBase found = findMember(aClass, member);
    // A class without a same-named member is skipped and the search goes on; false from the
    // processor stops it.
    return found == null || processor.process(found);
  }

  private static @Nullable JSPsiElementBase findMember(@NotNull JSClass aClass, @NotNull JSPsiElementBase member) {
    String name = member.getName();
    if (name == null) return null;
    // Functions are looked up with findFunctionByName and all other members with findFieldByName;
    // only the name is passed. A result that is not a JSPsiElementBase counts as not found.
    Object found = member instanceof JSFunction ? aClass.findFunctionByName(name) : aClass.findFieldByName(name);
    return found instanceof JSPsiElementBase ? (JSPsiElementBase)found : null;
  }
}
