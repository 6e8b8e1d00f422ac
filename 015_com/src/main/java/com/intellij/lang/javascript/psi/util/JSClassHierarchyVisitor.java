/*
 * Walks a JavaScript or TypeScript class's supertype graph depth-first and hands each class it
 * reaches to a processor. With each class it passes the substitutor built up along the path,
 * whether the class came through an implements list, whether it is in static context, and its
 * depth. Supertypes come from extends lists, from implements lists when interfaces are included,
 * or from an enum's supers. When interfaces are included, type aliases are first resolved to
 * classes. Any false from the processor stops the walk and is returned up the whole chain, while
 * two visited sets keep each class to one processing per context for the life of the instance.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.types.JSElementWithSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Condition;
import com.intellij.util.SmartList;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;

final class JSClassHierarchyVisitor {
  public static final int DEFAULT_DEPTH_LIMIT = 30;
  @NotNull private final JSClassUtils.JSClassHierarchyProcessor myProcessor;
  @NotNull private final Condition<? super JSClass> myClassToVisitAcceptor;

  /**
   * Classes already reached outside static context; a class reached again is skipped and counts as
   * success, which also ends cycles.
   */
  @NotNull private final Set<JSClass> myVisited = new HashSet<>();
  /**
   * Kept apart from myVisited so the same class can be processed once in instance context and once
   * more in static context.
   */
  private final Set<JSClass> myVisitedStatic = new HashSet<>();
  private final int myDepthLimit;
  private final boolean myIncludeInterfaces;

  JSClassHierarchyVisitor(boolean includeInterfaces,
                          @NotNull JSClassUtils.JSClassHierarchyProcessor processor,
                          @NotNull Condition<? super JSClass> classToVisitAcceptor, int depthLimit) {
    myIncludeInterfaces = includeInterfaces;
    myProcessor = processor;
    myClassToVisitAcceptor = classToVisitAcceptor;
    myDepthLimit = depthLimit;
  }

  /**
   * Starts at depth 0, not static and not from implements; the result is false only when the
   * processor stopped the walk.
   */
  boolean visit(@NotNull JSClass clazz, @NotNull JSTypeSubstitutor typeSubstitutor) {
    return visit(clazz, typeSubstitutor, false, false, 0);
  }

  private boolean visit(@NotNull JSClass clazz, @NotNull JSTypeSubstitutor typeSubstitutor,
                        boolean fromImplements, boolean staticContext, int depth) {
    ProgressManager.checkCanceled();

    // The class is marked visited before the processor runs, so it stays marked even if processing
    // returns false.
    if (!staticContext && !myVisited.add(clazz) ||
        staticContext && !myVisitedStatic.add(clazz)) {
      return true;
    }

    if (!myProcessor.process(clazz, typeSubstitutor, fromImplements, staticContext, depth)) {
      return false;
    }

    // The check comes after processing, so a class at the limit is still processed but its
    // supertypes are not; with a limit of 30, depths 0 through 30 are processed.
    if (depth == myDepthLimit) {
      return true;
    }
    if (clazz instanceof TypeScriptEnum) {
      return processEnumSuperClassesInHierarchy((TypeScriptEnum)clazz, typeSubstitutor, fromImplements, staticContext, depth);
    }

    JSReferenceList extendsList = clazz.getExtendsList();
    // Interfaces named in the extends list are collected so that canInclude still lets them
    // through when interfaces are otherwise excluded.
    Set<JSClass> interfacesExtendedViaVariables = Collections.emptySet();
    if (extendsList != null) {
      JSReferenceListMember[] extendsListResolvedExpressions = extendsList.getMembers();
      interfacesExtendedViaVariables =
        StreamEx.of(extendsListResolvedExpressions).flatMap(p -> p.getClasses().stream()).filter(p -> p.isInterface()).collect(Collectors.toSet());
      if (!processRefs(typeSubstitutor, staticContext, depth, interfacesExtendedViaVariables, extendsListResolvedExpressions, fromImplements)) {
        return false;
      }
    }

    // Implements members are handled after all extends members and are always flagged as coming
    // from implements.
    JSReferenceList implementsList = myIncludeInterfaces ? clazz.getImplementsList() : null;

    if (implementsList != null &&
        !processRefs(typeSubstitutor, staticContext, depth, interfacesExtendedViaVariables, implementsList.getMembers(), true)) {
      return false;
    }
    return true;
  }

  private boolean processRefs(@NotNull JSTypeSubstitutor typeSubstitutor,
                              boolean staticContext,
                              int depth,
                              @NotNull Set<JSClass> interfacesExtendedViaVariables, @NotNull JSReferenceListMember[] resolvedExpressions,
                              boolean currentFromImplements) {
    for (JSReferenceListMember expression : resolvedExpressions) {
      if (!visitSuperReference(typeSubstitutor, staticContext, depth, interfacesExtendedViaVariables, expression, currentFromImplements)) {
        return false;
      }
    }
    return true;
  }

  private boolean visitSuperReference(@NotNull JSTypeSubstitutor typeSubstitutor,
                                      boolean staticContext,
                                      int depth,
                                      @NotNull Set<JSClass> interfacesExtendedViaVariables, @NotNull JSReferenceListMember superReference,
                                      boolean currentFromImplements) {
    for (JSElementWithSubstitutor<JSClass> superClassWithSubstitutor : superReference.getClassesWithSubstitutors()) {
      ProgressManager.checkCanceled();

      // Static context is sticky: once any reference on the path is static, every deeper class is
      // visited in static context.
      boolean newStaticContext = superClassWithSubstitutor.isStaticContext() || staticContext;

      JSTypeSubstitutor combinedSubstitutor =
        JSClassUtils.combineSuperClassSubstitutor(typeSubstitutor, superClassWithSubstitutor.myTypeSubstitutor);

      for (JSClass aliasResolve : getClassesToProcess(superClassWithSubstitutor.myElement)) {
        // A class the acceptor rejects is skipped together with every supertype reached only
        // through it.
        if (myClassToVisitAcceptor.value(aliasResolve)) {
          if (!processSuperClass(depth, interfacesExtendedViaVariables, currentFromImplements, newStaticContext, combinedSubstitutor, aliasResolve)) {
            return false;
          }
        }
      }
    }
    return true;

  }

  @NotNull
  private List<JSClass> getClassesToProcess(@NotNull JSClass superClass) {
    // An alias may resolve to any number of classes, each visited in turn; without interfaces the
    // alias itself is passed on and canInclude decides.
    if (myIncludeInterfaces && superClass instanceof TypeScriptTypeAlias) {
      List<JSClass> classesToProcess = new SmartList<>();
      TypeScriptUtil.resolveAliasToClass((TypeScriptTypeAlias)superClass, classesToProcess, null);
      return classesToProcess;
    }
    else {
      return Collections.singletonList(superClass);
    }
  }

  private boolean processSuperClass(int depth,
                                    @NotNull Set<JSClass> interfacesExtendedViaVariables,
                                    boolean currentFromImplements,
                                    boolean newStaticContext,
                                    JSTypeSubstitutor combinedSubstitutor, JSClass aliasResolve) {
    // An excluded class yields true, so the walk goes on with the next supertype instead of
    // stopping.
    return
      !canInclude(myIncludeInterfaces, aliasResolve, interfacesExtendedViaVariables)
      || visit(aliasResolve, combinedSubstitutor, currentFromImplements, newStaticContext, depth + 1);
  }

  private static boolean canInclude(boolean includeInterfaces,
                                    @NotNull JSClass superClass, @NotNull Set<JSClass> interfacesExtendedViaVariables) {
    // A class named Object is never visited as a supertype, even when interfaces are included.
    if ("Object".equals(superClass.getName())) return false;
    if (includeInterfaces) return true;

    // For example, with interfaces excluded, an interface listed directly in the extends list is
    // in the set and is visited, while one reached any other way is skipped.
    boolean isInterfaceLike = superClass instanceof TypeScriptInterface || superClass instanceof TypeScriptTypeAlias;
    return !isInterfaceLike || interfacesExtendedViaVariables.contains(superClass);
  }

  private boolean processEnumSuperClassesInHierarchy(@NotNull TypeScriptEnum clazz,
                                                     @NotNull JSTypeSubstitutor typeSubstitutor,
                                                     boolean fromImplements, boolean staticContext, int depth) {
    for (JSClass aClass : clazz.getSupers()) {
      if (myClassToVisitAcceptor.value(aClass)) {
        // Enum supers get an empty set, so with interfaces excluded any interface-like super is
        // skipped; the substitutor and flags are passed on unchanged.
        if (!processSuperClass(depth, Collections.emptySet(), fromImplements, staticContext, typeSubstitutor,
                               aClass)) {
          return false;
        }
      }
    }
    return true;
  }
}
