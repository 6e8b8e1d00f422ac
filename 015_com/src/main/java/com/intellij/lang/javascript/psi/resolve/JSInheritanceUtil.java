/*
 * Walks class hierarchies for JavaScript, ActionScript and TypeScript members in three directions.
 * Upward, it finds the members a given member overrides or implements. Downward, it finds
 * overriding and implementing members through the member searches. Across classes, it tests parent
 * relations, looks up members and finds super-constructor calls. The upward walks feed a
 * JSOverrideHandler, through JSResolveUtil.iterateOverrides, once for each superclass that
 * declares a same-named member, and a false from any callback is passed back out to the caller.
 * withEnforcedScope sets a per-thread search scope (here around ActionScript parent checks) that
 * getEnforcedScope and CacheByEnforcedResolveScope read, and calls to it must not be nested on one
 * thread.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.search.JSClassSearch;
import com.intellij.lang.javascript.search.JSMembersSearch;
import com.intellij.lang.javascript.validation.JSFunctionCollector;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInheritanceUtil {
  /**
   * Holds the scope only while withEnforcedScope runs and is null otherwise; because it is per
   * thread, resolves running on other threads never see it.
   */
  private static final ThreadLocal<GlobalSearchScope> ourEnforcedScope = new ThreadLocal<>();

  /**
   * Tells findMember which member kinds to check; with FieldsAndMethods, fields are checked first,
   * so in one class a field wins over a method of the same name.
   */
  public enum SearchedMemberType {
    Fields, Methods, FieldsAndMethods
  }

  /**
   * Starts the upward walk with a fresh set of visited class names. For each superclass, the
   * processor gets that class's list of same-named members and its qualified name. The result is
   * false only if the processor stopped the walk.
   */
  public static <T extends JSPsiElementBase> boolean iterateOverriddenMembersUp(@NotNull JSPsiElementBase method,
                                                                                boolean recursive,
                                                                                @NotNull final PairFunction<? super List<T>, ? super String, Boolean> methodsProcessor,
                                                                                final boolean onlyFunctions) {
    return iterateOverriddenMembersUp(method, recursive, methodsProcessor, new THashSet<>(), onlyFunctions);
  }

  /**
   * visitedTypes is shared by every recursive call of one walk, so a class reached along two paths
   * is reported only once.
   */
  private static <T extends JSPsiElementBase> boolean iterateOverriddenMembersUp(@NotNull final JSPsiElementBase member,
                                                                                 boolean recursive,
                                                                                 @NotNull final PairFunction<? super List<T>, ? super String, Boolean> membersProcessor,
                                                                                 @NotNull final Set<? super String> visitedTypes,
                                                                                 final boolean onlyFunctions) {

    // A member accepted by isActionScriptClassMemberExceptOverride is not walked at all; true
    // reports a finished walk in which nothing was processed.
    if (JSResolveUtil.isActionScriptClassMemberExceptOverride(member)) return true;

    // iterateOverrides calls the handler with the members found, the class they were found through
    // and the containing class name; a false from the handler stops that iteration and becomes the
    // result.
    return JSResolveUtil.iterateOverrides(member, null, new JSOverrideHandler() {
      @Override
      public boolean process(@NotNull final List<? extends JSPsiElementBase> elements,
                             final PsiElement scope,
                             @Nullable final String className) {
        if (className != null && visitedTypes.add(className)) {
          final List<T> results = new ArrayList<>(elements.size());
          // Unchecked cast: the caller's T must fit whatever element kinds iterateOverrides
          // reports.
          for (PsiElement element : elements) results.add((T)element);
          if (!membersProcessor.fun(results, className)) return false;
          // When recursive, each reported member becomes a new starting point, so the walk
          // continues above the nearest superclass. With onlyFunctions, fields are still reported
          // but are not climbed from.
          if (recursive) {
            for(PsiElement element:elements) {
              if (!onlyFunctions || element instanceof JSFunctionItem) {
                if (!iterateOverriddenMembersUp((JSPsiElementBase)element, true, membersProcessor, visitedTypes, onlyFunctions)) {
                  // A false from deeper recursion is returned at every level, so the outermost
                  // caller also sees the walk as stopped.
                  return false;
                }
              }
            }
          }
        }
        return true;
      }
    }, false);
  }

  /**
   * Answers true for non-function members, so they pass without reaching methodsProcessor while
   * the walk still climbs through them.
   */
  public static boolean iterateOverriddenMethodsUp(@NotNull final JSFunction method, @NotNull final Processor<? super JSFunction> methodsProcessor) {
    return iterateOverriddenMemberUp(
      method,
      el -> !(el instanceof JSFunction) || methodsProcessor.process((JSFunction) el)
    );
  }

  public static boolean iterateOverriddenMemberUp(@NotNull final JSPsiElementBase el, @NotNull final Processor<? super JSPsiElementBase> methodsProcessor) {
    return iterateOverriddenMemberUp(el, methodsProcessor, false);
  }

  /**
   * Recursive walk that hands memberProcessor only the first member of each superclass's list.
   */
  public static boolean iterateOverriddenMemberUp(
    @NotNull final JSPsiElementBase el,
    @NotNull final Processor<? super JSPsiElementBase> memberProcessor,
    final boolean onlyFunctions
  ) {
    return iterateOverriddenMembersUp(
      el,
      true,
      (jsNamedElements, className) -> {
        // Returning false here ends the whole walk, not only this class.
        if (jsNamedElements.isEmpty()) {
          return false;
        }
        final JSPsiElementBase toProcess = ContainerUtil.getFirstItem(jsNamedElements);
        // With onlyFunctions, a first member that is not a JSFunction also ends the walk, so
        // nothing above a field is reported.
        if (onlyFunctions && (!(toProcess instanceof JSFunction))) {
          return false;
        }
        if (!memberProcessor.process(toProcess)) return false;

        return true;
      },
      onlyFunctions
    );
  }

  /**
   * Keeps only the JSFunction entries of findImplementedMembers, in the order that collection
   * yields them.
   */
  public static Collection<JSFunction> findImplementedMethods(@NotNull final JSFunction implementingFunction) {
    return findImplementedMembers(implementingFunction)
      .stream()
      .filter(el -> el instanceof JSFunction)
      .map(el -> (JSFunction)el)
      .collect(Collectors.toList());
  }

  @NotNull
  public static Collection<JSPsiElementBase> findImplementedMembers(@NotNull final JSQualifiedNamedElement implementingMember) {
    // Only attribute-list owners that are TypeScript type members, or whose attribute list exists
    // and lacks static, are looked up; anything else, and any member outside a class, yields an
    // empty list.
    if (implementingMember instanceof JSAttributeListOwner &&
        (implementingMember instanceof TypeScriptTypeMember
         || canHaveSuperMember(((JSAttributeListOwner)implementingMember).getAttributeList()))) {
      final JSClass containingClass = JSUtils.getMemberContainingClass(implementingMember);
      if (containingClass == null) return Collections.emptyList();

      // The HashSet drops an element reached through several interfaces, so the order of the
      // returned collection is unspecified.
      final Collection<PsiElement> collectedObjects = new HashSet<>();
      final String name = implementingMember.getName();
      if (name == null) return ContainerUtil.emptyList();
      // processMembers gathers whatever each interface yields; the sink resolves by the member's
      // name at the processor's place.
      final JSCollectMembersToImplementProcessor processor = new JSCollectMembersToImplementProcessor(implementingMember, true) {
        @Override
        protected void processMembers(@NotNull List<? extends PsiElement> processorResults) {
          collectedObjects.addAll(processorResults);
        }

        @NotNull
        @Override
        @Contract(" -> new")
        protected ResultSink createResultSink() {
          return new ResolveResultSink(place, name);
        }

        @Override
        protected boolean shouldProcessClass(@NotNull final JSClass jsClass) {
          // The test is by name only, so a TypeScript class with a same-named field is skipped
          // even when the implemented member is a method.
          return !DialectDetector.isTypeScript(jsClass) ||
                 containingClass.isEquivalentTo(jsClass) ||
                 // skip TypeScript classes that declare their own member with this name
                 jsClass.findFunctionByName(name) == null && jsClass.findFieldByName(name) == null;
        }
      };

      // Drives the processor over the interfaces of containingClass; results arrive only through
      // processMembers above.
      JSResolveUtil.processInterfaceMembers(containingClass, processor);

      return ContainerUtil.map(collectedObjects, el -> ((JSPsiElementBase)el));
    }

    return Collections.emptyList();
  }

  /**
   * Reports the first level of the upward walk without climbing from it: each member in each
   * superclass list that iterateOverrides hands back. The THashSet drops repeats.
   */
  @NotNull
  public static Collection<JSPsiElementBase> findNearestOverriddenMembers(@NotNull final JSPsiElementBase method, boolean onlyFunctions) {
    final Collection<JSPsiElementBase> result = new THashSet<>();
    iterateOverriddenMembersUp(
      method,
      false,
      (functions, name) -> {
        result.addAll(functions);
        return true;
      }, onlyFunctions
    );
    return result;
  }

  /**
   * Passes every member at the first upward level, after converting it with getPossibleFunction,
   * to processor. That result goes on unchecked, and findMatchedSuperParameter's callback guards
   * against null.
   */
  public static boolean processNearestOverriddenMethods(@NotNull final JSFunctionItem method,
                                                        @NotNull final Processor<? super JSFunction> processor) {
    // Starts as TRUE, so a member that is not walked or has nothing above it gives true; it turns
    // false only when processor stops the walk.
    final Ref<Boolean> result = Ref.create(Boolean.TRUE);
    iterateOverriddenMembersUp(
      (JSPsiElementBase)method,
      false,
      (functions, name) -> {
        for (JSPsiElementBase function : functions) {
          final JSFunction overridden = JSPsiImplUtils.getPossibleFunction(function);

          if (!processor.process(overridden)) {
            result.set(Boolean.FALSE);
            return false;
          }
        }
        return true;
      },
      true
    );

    return result.get();
  }

  /**
   * Returns the class of the first top member, in findTopMembers order, or null when no top member
   * lies in a class.
   */
  @Nullable
  public static JSClass findSomeDeclaringClass(@NotNull final JSQualifiedNamedElement method) {
    return ContainerUtil.getFirstItem(findDeclaringClasses(method), null);
  }

  /**
   * Maps the class of each top member to that member. The LinkedHashMap keeps findTopMembers
   * order, a later member replaces an earlier one from the same class, and members outside any
   * class are dropped.
   */
  public static Map<JSClass, JSPsiElementBase> findDeclaringClassesMap(@NotNull final JSQualifiedNamedElement method) {
    final Map<JSClass, JSPsiElementBase> result = new LinkedHashMap<>();
    final Collection<JSPsiElementBase> topMethods = findTopMembers(method);

    for (JSPsiElementBase topMethod : topMethods) {
      final JSClass containingClass = JSUtils.getMemberContainingClass(topMethod);

      if (containingClass != null) {
        result.put(containingClass, topMethod);
      }
    }
    return result;
  }

  public static Collection<JSClass> findDeclaringClasses(@NotNull final JSQualifiedNamedElement method) {
    return findDeclaringClassesMap(method).keySet();
  }

  @NotNull
  public static Collection<JSPsiElementBase> findTopMembers(@NotNull final JSQualifiedNamedElement member) {
    JSPsiElementBase currentMember = (JSPsiElementBase)member;
    final JSPsiElementBase topParent = findTopOverriddenMember(currentMember);

    if (topParent != null) currentMember = topParent;

    final Collection<JSPsiElementBase> implementedMembers = findImplementedMembers(((JSQualifiedNamedElement)currentMember));

    if (!implementedMembers.isEmpty()) {
      final ArrayList<JSPsiElementBase> result = new ArrayList<>(implementedMembers.size());

      for (JSPsiElementBase implementedMember : implementedMembers) {
        // An interface member can itself override one in a super-interface, so each implemented
        // member is climbed as well.
        final JSPsiElementBase toOverriddenForInterface = findTopOverriddenMember(implementedMember);

        result.add(toOverriddenForInterface != null ? toOverriddenForInterface : implementedMember);
      }
      return result;
    }
    else {
      return Collections.singletonList(currentMember);
    }
  }

  /**
   * Same as findTopMembers, but keeps only functions, so top fields are dropped from the result.
   */
  public static Collection<JSFunction> findTopMethods(@NotNull final JSFunction method) {
    return findTopMembers(method)
      .stream()
      .filter(el -> el instanceof JSFunction)
      .map(el -> (JSFunction)el)
      .collect(Collectors.toList());
  }

  /**
   * Keeps the last member the depth-first upward walk reports; in a single chain that is the
   * topmost one. Returns null when nothing is overridden.
   */
  @Nullable
  public static JSPsiElementBase findTopOverriddenMember(@NotNull final JSPsiElementBase member) {
    Ref<JSPsiElementBase> result = new Ref<>();
    iterateOverriddenMemberUp(member, currentMember -> {
      result.set(currentMember);
      return true;
    });
    return result.get();
  }

  /**
   * As findTopOverriddenMember, but only JSFunction members are recorded; fields in the chain are
   * climbed through, not kept.
   */
  @Nullable
  public static JSFunction findTopOverriddenMethod(@NotNull final JSFunction method) {
    Ref<JSFunction> result = new Ref<>();
    iterateOverriddenMethodsUp(method, function -> {
      result.set(function);
      return true;
    });
    return result.get();
  }

  /**
   * Collects every transitive supertype of clazz into a new HashSet.
   */
  public static Collection<JSClass> findAllParentsForClass(@NotNull final JSClass clazz, final boolean includeNotProject) {
    final HashSet<JSClass> supers = new HashSet<>();
    findAllParentsForClass(clazz, supers, includeNotProject);
    return supers;
  }

  /**
   * Appends into the caller's collection. Supers outside the project are skipped unless
   * includeNotProject is set, and so are the class itself and classes already present by
   * equivalence, which also ends cycles.
   */
  public static void findAllParentsForClass(@NotNull final JSClass clazz,
                                            @NotNull final Collection<JSClass> result,
                                            final boolean includeNotProject) {
    for(JSClass superClass:clazz.getSupers()) {
      if ((includeNotProject || clazz.getManager().isInProject(superClass)) &&
          !superClass.isEquivalentTo(clazz) &&
          !JSPsiImplUtils.containsEquivalent(result, superClass)) {
        // The object class is added as a leaf and not climbed from, and it is added only when
        // clazz is not an interface.
        if (!JSResolveUtil.isObjectClass(superClass)) {
          result.add(superClass);
          findAllParentsForClass(superClass, result, includeNotProject);
        }  else if (!clazz.isInterface()) {
          result.add(superClass);
        }
      }
    }
  }

  /**
   * Decides whether a member can sit above another in a hierarchy. TypeScript type members always
   * can; constructors and parameters that are not field parameters never can; otherwise the
   * attribute list decides.
   */
  public static boolean canBeSuperMember(@NotNull final JSAttributeListOwner member) {
    if (member instanceof TypeScriptTypeMember) return true;

    if (member instanceof JSParameter && !TypeScriptPsiUtil.isFieldParameter((JSParameter)member)) {
      return false;
    }
    if (member instanceof JSFunction && ((JSFunction)member).isConstructor()) {
      return false;
    }

    return canBeSuperMember(member.getAttributeList());
  }

  /**
   * A null attribute list counts as allowed; static, final or private rules the member out.
   */
  public static boolean canBeSuperMember(@Nullable final JSAttributeList methodAttributeList) {
    if (methodAttributeList != null) {
      if (methodAttributeList.hasModifier(JSAttributeList.ModifierType.STATIC) ||
          methodAttributeList.hasModifier(JSAttributeList.ModifierType.FINAL) ||
          methodAttributeList.getAccessType() == JSAttributeList.AccessType.PRIVATE) {
        return false;
      }
    }
    return true;
  }

  /**
   * Constructors can never have a member above them, TypeScript type members always can, and every
   * other member goes by its attribute list.
   */
  public static boolean canHaveSuperMember(@NotNull final JSAttributeListOwner member) {
    if (member instanceof JSFunction && ((JSFunction)member).isConstructor()) {
      return false;
    }

    return member instanceof TypeScriptTypeMember || canHaveSuperMember(member.getAttributeList());
  }

  public static boolean canHaveSuperMethod(@NotNull final JSFunction method) {
    return canHaveSuperMember(method);
  }

  /**
   * Unlike canBeSuperMember, a null list gives false here, and any list without static gives true,
   * whether final or private.
   */
  @Contract("null -> false")
  public static boolean canHaveSuperMember(@Nullable final JSAttributeList methodAttributeList) {
    if (methodAttributeList != null) {
      if (methodAttributeList.hasModifier(JSAttributeList.ModifierType.STATIC)) {
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Picks the first entry of getSupers and skips the object class when a second entry exists:
   * supers [Object, Base] give Base, while [Object] alone gives Object. Returns null when there
   * are no supers, or when the chosen class is outside the project and includeNonProject is false;
   * no other entry is tried then.
   */
  @Nullable
  public static JSClass findNearestBaseClass(@NotNull final JSClass aClass, final boolean includeNonProject) {
    JSClass[] supers = aClass.getSupers();

    if (supers.length > 0) {
      JSClass superClass = supers[0];

      if (JSResolveUtil.isObjectClass((superClass)) && supers.length > 1) {
        superClass = supers[1];
      }

      if (includeNonProject || superClass.getManager().isInProject(superClass)) {
        return superClass;
      }
    }

    return null;
  }

  /**
   *
   * @param superClass is super class to search member
   * @param classMember is member to analyze it's class
   * @param allowSuperClass whether a member of superClass itself counts
   * @return true if the class containing classMember is a subclass of superClass
   * (or superClass itself when allowSuperClass is set).
   */
  public static boolean isMemberOfSubclass(@NotNull final JSClass superClass,
                                           @NotNull final JSElement classMember,
                                           boolean allowSuperClass) {
    // A member outside any class is never a member of a subclass.
    final JSClass memberClass = JSUtils.getMemberContainingClass(classMember);
    if (memberClass == null) return false;
    if (superClass.isEquivalentTo(memberClass)) return allowSuperClass;

    // Strict check using memberClass's resolve scope, so equality has already been handled on the
    // line above.
    return isParentClass(memberClass, superClass);
  }

  /**
   * Collects direct inheritors, plus implementations for an interface, and drops entries
   * equivalent to one already in the list.
   */
  public static Collection<JSClass> findDirectSubClasses(@NotNull final JSClass jsClass, final boolean skipSubInterfaces) {
    final List<JSClass> result = new ArrayList<>();
    // For an interface with skipSubInterfaces set, the inheritor search is skipped and only the
    // implementation search runs.
    if (!jsClass.isInterface() || !skipSubInterfaces) {
      JSClassSearch.searchClassInheritors(jsClass, false).forEach(subClass -> {
        if (!JSPsiImplUtils.containsEquivalent(result, subClass)) {
          result.add(subClass);
        }
        return true;
      });
    }
    if (jsClass.isInterface()) {
      JSClassSearch.searchInterfaceImplementations(jsClass, false).forEach(candidate -> {
        // Without skipSubInterfaces, a candidate is kept only if jsClass appears among its own
        // supers by equivalence; with it set, every candidate the search returns is kept.
        if ((skipSubInterfaces || JSPsiImplUtils.containsEquivalent(candidate.getSupers(), jsClass))
            && !JSPsiImplUtils.containsEquivalent(result, candidate)) {
          result.add(candidate);
        }
        return true;
      });
    }
    return result;
  }

  public static boolean isParentClass(@NotNull final JSClass clazz, @NotNull final JSClass parentClass, boolean strict) {
    return isParentClass(clazz, parentClass, strict, JSResolveUtil.getResolveScope(clazz));
  }

  public static boolean isParentClass(@NotNull final JSClass clazz, @NotNull final JSClass parentClass, boolean strict, @Nullable PsiElement context) {
    // The resolve scope comes from context when it is given and from clazz otherwise.
    return isParentClass(clazz, parentClass, strict, JSResolveUtil.getResolveScope((context != null) ? context : clazz));
  }

  /**
   * When not strict, a class counts as its own parent. resolveScope is used only for ActionScript,
   * where it becomes the enforced scope during the walk, so such a check must not start while
   * withEnforcedScope is already active on the thread.
   */
  public static boolean isParentClass(@NotNull final JSClass clazz, @NotNull final JSClass parentClass, boolean strict, @NotNull GlobalSearchScope resolveScope) {
    if (!strict) {
      if (clazz.isEquivalentTo(parentClass)) return true;
    }

    if (DialectDetector.isActionScript(clazz)) {
      return withEnforcedScope(() -> isParentClass(clazz, parentClass, new THashSet<>()), resolveScope);
    }
    else {
      return isParentClass(clazz, parentClass, new THashSet<>());
    }
  }

  /**
   * Strict form: a class is not matched against itself before the supers are walked.
   */
  public static boolean isParentClass(@NotNull final JSClass clazz, @NotNull final JSClass parentClass) {
    return isParentClass(clazz, parentClass, true);
  }

  /**
   * Finds a method with the same name and kind as pattern in aClass,
   * optionally looking into the methods it overrides.
   */
  @Nullable
  @Contract("null, _, _ -> null")
  public static JSFunction findMethodInClass(@Nullable final JSFunction pattern, @NotNull final JSClass aClass, final boolean lookInSupers) {
    // Looks first at aClass's own function with the same name and kind.
    if (pattern == null) return null;

    JSFunction method = aClass.findFunctionByNameAndKind(pattern.getName(), pattern.getKind());

    if (method != null) return method;

    // Otherwise iterates overrides from aClass. The first handler call stores its first element
    // and returns false, so the nearest reported member wins and no later class is visited.
    if (lookInSupers && canHaveSuperMethod(pattern)) {
      final Ref<JSFunction> result = new Ref<>();
      JSResolveUtil.iterateOverrides(pattern, aClass, new JSOverrideHandler() {
        @Override
        public boolean process(@NotNull final List<? extends JSPsiElementBase> elements,
                               final PsiElement scope,
                               @Nullable final String className) {
          result.set((JSFunction)elements.iterator().next());
          return false;
        }
      }, true);

      return result.get();
    }

    return null;
  }

  /**
   * True when at least one function takes part: alwaysFalse stops at the first function offered,
   * so processHierarchy returns false exactly when one was found.
   */
  public static boolean participatesInHierarchy(final JSFunction fun) {
    return !processHierarchy(fun, CommonProcessors.alwaysFalse());
  }

  /**
   * Same test for members of any kind; a member outside any class gives false, because
   * processMemberHierarchy returns true for it.
   */
  public static boolean participatesInMemberHierarchy(final JSQualifiedNamedElement el) {
    return !processMemberHierarchy(el, CommonProcessors.alwaysFalse());
  }

  /**
   * Non-function members are answered with true, so they never reach processor but do not stop the
   * walk.
   */
  public static boolean processHierarchy(@NotNull JSFunction fun, @NotNull Processor<? super JSFunction> processor) {
    Processor<JSPsiElementBase> functionsProcessor = elementBase -> {
      return !(elementBase instanceof JSFunction) || processor.process((JSFunction)elementBase);
    };
    return processMemberHierarchy(fun, functionsProcessor);
  }
  /**
   * Processes implemented interface members first, then overridden members upward, then overriding
   * and implementing members downward, and stops at the first false. A member outside any class
   * returns true without processing anything.
   */
  public static boolean processMemberHierarchy(@NotNull JSQualifiedNamedElement member, @NotNull Processor<? super JSPsiElementBase> processor) {
    if (JSUtils.getMemberContainingClass(member) == null) return true;
    if (!ContainerUtil.process(findImplementedMembers(member), processor)) {
      return false;
    }

    if (!iterateOverriddenMemberUp((JSPsiElementBase)member, processor, false)) {
      return false;
    }

    if (!iterateMembersDown((JSPsiElementBase)member, processor)) {
      return false;
    }

    return true;
  }

  /**
   * Process the hierarchy of functions downed to this function.
   * Functions are seem as involved in the hierarchy if they are in inheritance or implementation relationship.
   */
  public static boolean iterateMethodsDown(@NotNull final JSFunction fun, @NotNull Processor<? super JSFunction> processor) {
    return iterateMethodsDown(fun, processor, false);
  }

  /**
   * Wraps processor so only functions reach it; fields found by the searches pass with true.
   */
  public static boolean iterateMethodsDown(@NotNull final JSFunction fun, @NotNull Processor<? super JSFunction> processor, boolean checkOverrideModifier) {
    Processor<JSPsiElementBase> functionsProcessor = elementBase -> {
      return !(elementBase instanceof JSFunction) || processor.process((JSFunction)elementBase);
    };
    return iterateMembersDown(fun, functionsProcessor, checkOverrideModifier);
  }

  public static boolean iterateMembersDown(@NotNull final JSPsiElementBase fun, @NotNull Processor<? super JSPsiElementBase> processor) {
    return iterateMembersDown(fun, processor, false);
  }

  /**
   * Overriding members come from one search and implementing members from another. With
   * checkOverrideModifier, an overriding function without the override modifier is passed over
   * with true, so it is not reported but the search goes on. Implementing members always reach
   * processor.
   */
  public static boolean iterateMembersDown(@NotNull final JSPsiElementBase member, @NotNull Processor<? super JSPsiElementBase> processor, boolean checkOverrideModifier) {
    final Processor<? super JSPsiElementBase> overridesProcessor = jsFunction -> {
      if (checkOverrideModifier && jsFunction instanceof JSFunction && !JSPsiImplUtils.hasModifier((JSFunction)jsFunction, JSAttributeList.ModifierType.OVERRIDE)) {
        return true;
      }
      return processor.process(jsFunction);
    };

    if (!JSMembersSearch.searchOverridingMembers(member, true).forEach(overridesProcessor)) return false;

    if (!JSMembersSearch.searchImplementingMembers(member, true).forEach(processor)) return false;

    return true;
  }

  /**
   * True when the upward walk offers at least one member, because alwaysFalse stops it at once. A
   * member skipped by the ActionScript check at the start of the walk gives false.
   */
  public static boolean hasSuperMembers(@NotNull final JSPsiElementBase member) {
    return !iterateOverriddenMemberUp(member, CommonProcessors.alwaysFalse());
  }

  /**
   * Lists functions a non-interface class could still override. These are the visible functions of
   * each superclass, less static, final and private ones and those not accessible from clazz's
   * package, and less any the class already declares with the same name and kind.
   */
  public static Collection<JSFunction> collectFunctionsToOverride(@NotNull final JSClass clazz) {
    if (clazz.isInterface()) return Collections.emptyList();

    // Stays null until the first superclass; each call gets the previous collector back and adds
    // to it, so with no superclasses it is still null after the loop.
    JSFunctionCollector collector = null;
    final Predicate<JSFunction> functionFilter = function -> {
      JSAttributeList attributeList = function.getAttributeList();
      if (attributeList != null &&
          (attributeList.hasModifier(JSAttributeList.ModifierType.STATIC) ||
           attributeList.hasModifier(JSAttributeList.ModifierType.FINAL) ||
           attributeList.getAccessType() == JSAttributeList.AccessType.PRIVATE)) {
        return false;
      }
      return JSResolveUtil.isAccessibleFromCurrentActionScriptPackage(function, clazz);
    };

    for(JSClass superClazz : clazz.getSuperClasses()) {
      collector = JSFunctionCollector.collectAllVisibleClassFunctions(superClazz, collector, functionFilter);
    }

    // Effectively final copy so the anonymous processor below can read it.
    final JSFunctionCollector functionsToOverride = collector;
    final ResolveProcessor collectOwnFunctions = new ResolveProcessor(null, clazz) {
      {
        setToProcessMembers(true);
        setToProcessHierarchy(false);
        setLocalResolve(true);
      }

      @Override
      public boolean execute(@NotNull final PsiElement element, @NotNull final ResolveState state) {
        if (element instanceof JSFunction) {
          final JSFunction function = (JSFunction)element;
          // Constructors are never removed, and a null collector means there is nothing to remove.
          if (function.isConstructor() || functionsToOverride == null) return true;
          functionsToOverride.removeFunctionByNameAndKind(function.getName(), function.getKind());
        }
        return true;
      }
    };

    // drop the functions the class already declares itself
    clazz.processDeclarations(collectOwnFunctions, ResolveState.initial(), clazz, clazz);

    return functionsToOverride != null ? functionsToOverride.getFunctions() : Collections.emptyList();
  }

  /**
   * A constructor outside any class has no super calls to find.
   */
  public static Collection<JSCallExpression> findSuperConstructorCalls(@NotNull final JSFunction constructor) {
    final JSClass clazz = JSUtils.getMemberContainingClass(constructor);
    return clazz != null ? findSuperConstructorCalls(clazz) : Collections.emptyList();
  }

  /**
   * Gathers one super call from the constructor of each direct subclass, with sub-interfaces
   * skipped. A subclass without a constructor or without a super call adds nothing.
   */
  public static Collection<JSCallExpression> findSuperConstructorCalls(@NotNull final JSClass clazz) {
    final Collection<JSCallExpression> result = new ArrayList<>();
    Processor<JSCallExpression> superCallProcessor = call -> {
      result.add(call);
      return true;
    };

    for (final JSClass subClass : findDirectSubClasses(clazz, true)) {
      processSuperCallsIn(subClass, superCallProcessor);
    }

    return result;
  }

  /**
   * Only the first call in traversal order whose callee is a super expression is passed on. The
   * result is processor's answer, or true when there is no constructor or no such call.
   */
  public static boolean processSuperCallsIn(@NotNull final JSClass subClass, @NotNull final Processor<? super JSCallExpression> processor) {
    final JSFunction subClassConstructor = subClass.getConstructor();
    if (subClassConstructor != null) {
      JSCallExpression superCall = SyntaxTraverser.psiTraverser(subClassConstructor)
        .filter(JSCallExpression.class)
        .filter(call -> call.getMethodExpression() instanceof JSSuperExpression)
        .first();

      if (superCall != null) {
        return processor.process(superCall);
      }
    }

    return true;
  }

  @NotNull
  private static JSSuperMemberResolveProcessor createFindSuperMemberByNameProcessor(@NotNull final String name,
                                                                                    @Nullable final String namespace,
                                                                                    @Nullable PsiElement context,
                                                                                    final boolean onlyFunctions) {
    return new JSSuperMemberResolveProcessor(name, context, onlyFunctions, namespace);
  }


  /**
   * Tells whether member can take part in an override under the given namespace. Private never
   * can. A package-local member without a namespace that is not at file top level depends on
   * access from context's package. Otherwise the namespaces must be equal or both null, so "ns"
   * against a member without a namespace gives false, and so does null against "ns".
   */
  public static boolean isRealOverride(@NotNull final JSAttributeListOwner member,
                                       @Nullable final String namespace,
                                       @Nullable PsiElement context) {
    final JSAttributeList attributeList = member.getAttributeList();

    if (attributeList != null) {
      final JSAttributeList.AccessType type = attributeList.getAccessType();

      if (type == JSAttributeList.AccessType.PRIVATE) return false;
      //TODO should we check namespaces
      if (type == JSAttributeList.AccessType.PACKAGE_LOCAL &&
          attributeList.getNamespace() == null &&
          !(member.getParent() instanceof JSFile)) {
        return JSResolveUtil.isAccessibleFromCurrentActionScriptPackage(member, context);
      }
    }

    final String elementNs = JSResolveUtil.getNamespaceValue(attributeList);

    if (namespace == null && (elementNs != null) ||
        namespace != null && !namespace.equals(elementNs)) {
      return false;
    }
    return true;
  }


  /**
   * Runs one name-based resolve processor over each entry of getSuperClasses in order. For each
   * superclass that yields a member inside a class, the handler gets the JSPsiElementBase results
   * and that superclass. A false from the handler stops the loop and is returned.
   */
  public static boolean processOverrides(@NotNull final JSClass clazz,
                                         @NotNull final JSOverrideHandler handler,
                                         @NotNull final String name,
                                         @Nullable final String namespace,
                                         @NotNull final PsiElement context,
                                         final boolean onlyFunctions) {
    final JSSuperMemberResolveProcessor resolveProcessor = createFindSuperMemberByNameProcessor(name, namespace, context, onlyFunctions);

    for (JSClass superClazz : clazz.getSuperClasses()) {
      // The identity test catches a class listed as its own super and ends the loop there, so
      // later entries are not visited.
      if (superClazz == clazz) {
        break;
      }
      superClazz.processDeclarations(resolveProcessor, ResolveState.initial(), superClazz, context);
     final List<PsiElement> elements = resolveProcessor.getResults();
      final PsiElement element = ContainerUtil.getFirstItem(elements);

      if (element != null) {
        JSClass resultMemberContainingClass = JSUtils.getMemberContainingClass(element);

        if (resultMemberContainingClass != null) {
          List<JSPsiElementBase> results = ContainerUtil.mapNotNull(
            ContainerUtil.notNullize(elements),
            el -> ObjectUtils.tryCast(el, JSPsiElementBase.class)
          );

          // The class name passed on is that of the class containing the found member, which is
          // not necessarily superClazz.
          if (!handler.process(results,
                               superClazz,
                               resultMemberContainingClass.getQualifiedName())) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Climbs from overriddenMember and succeeds when a reported member lies in classToSearch.
   * Otherwise it stores each member in the Ref and keeps climbing only while that member has the
   * override modifier. On failure the Ref holds the last member reached.
   */
  private static boolean searchClassInHierarchy(@NotNull final JSClass classToSearch, @NotNull final Ref<JSPsiElementBase> overriddenMember) {
    final Ref<Boolean> success = Ref.create();
    iterateOverriddenMemberUp(
      overriddenMember.get(),
      el -> {
        final JSClass containingClass = JSUtils.getMemberContainingClass(el);

        if (classToSearch.isEquivalentTo(containingClass)) {
          success.set(true);
          return false;
        }
        overriddenMember.set(el);
        final JSAttributeList attributeList = el instanceof JSAttributeListOwner ? ((JSAttributeListOwner)el).getAttributeList() : null;
        return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.OVERRIDE);
      }
    );
    // success is only ever set to true, so a non-null value means the class was found.
    return !success.isNull();
  }

  /**
   * Tries the upward override chain first. If that fails, it checks the interface members
   * implemented by the highest member reached, both directly and by their own upward chains.
   */
  public static boolean checkMemberHierarchyIncludeClass(@NotNull final JSPsiElementBase resolvedElement, @NotNull final JSClass elementParent) {
    final Ref<JSPsiElementBase> topOverriddenMember = new Ref<>(resolvedElement);

    if (searchClassInHierarchy(elementParent, topOverriddenMember)) {
      return true;
    }

    final JSPsiElementBase base = topOverriddenMember.get();
    if (!(base instanceof JSQualifiedNamedElement)) {
      return false;
    }

    final Collection<JSPsiElementBase> implementedMembers = findImplementedMembers(((JSQualifiedNamedElement) base));
    for (JSPsiElementBase member : implementedMembers) {
      final JSClass containingClass = JSUtils.getMemberContainingClass(member);

      if (elementParent.isEquivalentTo(containingClass)) return true;

      if (searchClassInHierarchy(elementParent, Ref.create(member))) {
        return true;
      }
    }

    return false;
  }

  /**
   * A function expression that is the value of an object-literal property is handled as that
   * property. For a TypeScript property inside an expression, the property signature of the same
   * name is read from the contextual expected type. The pair returned is the class containing its
   * declaration and that declaration, or null at any missing step.
   */
  @Nullable
  public static Pair<JSClass, JSPsiElementBase> findSuperMembersFromContextType(@NotNull final JSPsiElementBase element) {
    PsiElement parent;

    if ((element instanceof JSFunctionExpression) &&
         ((parent = element.getParent()) instanceof JSProperty)) {
      return findSuperMembersFromContextType((JSPsiElementBase)parent);
    }

    parent = element.getParent();
    if (element instanceof JSProperty && parent instanceof JSExpression && DialectDetector.isTypeScript(element)) {
      final JSType expectedType = JSTypeUtils.getValuableType(
        JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)parent, JSExpectedTypeKind.CONTEXTUAL));

      if (expectedType == null) return null;
      final String name = element.getName();

      if (StringUtil.isEmpty(name)) return null;
      final JSRecordType.PropertySignature property = expectedType.asRecordType().findPropertySignature(name);

      if (property == null) return null;
      // A signature may itself be a PSI element; otherwise its member source must resolve to a
      // single element.
      PsiElement singleElement = property instanceof PsiElement
                                 ? (PsiElement)property
                                 : property.getMemberSource().getSingleElement();

      if (singleElement instanceof JSPsiElementBase) {
        final JSClass aClass = JSUtils.getMemberContainingClass(singleElement);

        if (aClass != null) return Pair.create(aClass, (JSPsiElementBase)singleElement);
      }
      return null;
    }

    return null;
  }

  @Nullable
  public static JSQualifiedNamedElement findMember(@NotNull final String name,
                                                   @NotNull final JSClass jsClass,
                                                   @NotNull final SearchedMemberType searchedMemberType,
                                                   @Nullable final JSFunction.FunctionKind limitByFunctionKind,
                                                   boolean lookInSupers) {
    // The visited set is needed only when climbing; the immutable empty set works otherwise
    // because add is reached only when lookInSupers is true.
    return findMember(name, jsClass, searchedMemberType, limitByFunctionKind, lookInSupers, lookInSupers ? new THashSet<>() : Collections.emptySet());
  }

  @Nullable
  private static JSQualifiedNamedElement findMember(@NotNull final String name,
                                                    @NotNull final JSClass jsClass,
                                                    @NotNull final SearchedMemberType memberType,
                                                    @Nullable final JSFunction.FunctionKind limitByFunctionKind,
                                                    boolean lookInSuperClasses,
                                                    @NotNull final Set<? super JSClass> visited) {
    // A class already visited yields null, which ends cycles in the super graph.
    if (visited.contains(jsClass)) return null;
    if (memberType == SearchedMemberType.Fields ||
        memberType == SearchedMemberType.FieldsAndMethods
    ) {
      JSField field = jsClass.findFieldByName(name);
      if (field != null) {
        return field;
      }

      // For TypeScript classes, findFieldParameterByName is also checked before moving on to
      // methods.
      if (jsClass instanceof TypeScriptClass) {
        JSFieldVariable fieldParameter = ((TypeScriptClass)jsClass).findFieldParameterByName(name);
        if (fieldParameter != null) {
          return fieldParameter;
        }
      }
    }

    if (memberType == SearchedMemberType.Methods ||
        memberType == SearchedMemberType.FieldsAndMethods
    ) {
      // A null kind matches any function with this name.
      JSFunction function = limitByFunctionKind == null
                  ? jsClass.findFunctionByName(name)
                  : jsClass.findFunctionByNameAndKind(name, limitByFunctionKind);
      if (function != null) {
        return function;
      }
    }

    // The class is marked visited only after its own members miss. Supers are searched depth-first
    // in getSuperClasses order, and the first hit wins, so an earlier superclass hides a later
    // one.
    if (lookInSuperClasses) {
      visited.add(jsClass);
      final JSClass[] superClasses = jsClass.getSuperClasses();
      for (JSClass superClass : superClasses) {
        JSQualifiedNamedElement inSuper = findMember(name, superClass, memberType, limitByFunctionKind, true, visited);
        if (inSuper != null) {
          return inSuper;
        }
      }
    }


    return null;
  }

  /**
   * Depth-first over getSupers with equivalence tests; a class is marked visited once the first of
   * its supers fails to match, so it is not walked again.
   */
  private static boolean isParentClass(@NotNull final JSClass aClass, @Nullable final JSClass parent, @NotNull final Set<? super JSClass> visited) {
    if (visited.contains(aClass)) return false;

    for(JSClass superClazz : aClass.getSupers()) {
      if (superClazz.isEquivalentTo(parent)) return true;
      visited.add(aClass);

      if (isParentClass(superClazz, parent, visited)) return true;
    }
    return false;
  }

  /**
   * Sets scope for this thread while r runs and clears it in finally, even when r throws. With
   * assertions enabled, a nested call fails; otherwise an inner call would clear the outer scope
   * on exit, because null is restored rather than the previous value.
   */
  public static <T> T withEnforcedScope(Computable<T> r, GlobalSearchScope scope) {
    assert getEnforcedScope() == null;

    ourEnforcedScope.set(scope);
    try {
      return r.compute();
    }
    finally {
      ourEnforcedScope.set(null);
    }
  }

  /**
   * Null outside withEnforcedScope on the calling thread.
   */
  public static GlobalSearchScope getEnforcedScope() {
    return ourEnforcedScope.get();
  }

  /**
   * Finds the parameter's position by identity, then takes the parameter at that position from the
   * first nearest overridden method long enough to have one. If parameter is index 1, an override
   * (a) is skipped and an override (a, b) gives b.
   */
  @Nullable
  public static JSParameter findMatchedSuperParameter(@NotNull JSParameter parameter, @NotNull JSFunction function) {
    // If parameter is not among function's parameters, MAX_VALUE never fits any array length, so
    // the result is null.
    int index = Integer.MAX_VALUE;

    final JSParameter[] parameters = function.getParameterVariables();
    for (int i = 0; i < parameters.length; i++) {
      if (parameters[i] == parameter) {
        index = i;
        break;
      }
    }
    final int parameterIndex = index;
    final Ref<JSParameter> matchedSuperParameter = Ref.create(null);
    processNearestOverriddenMethods(function, (overridden -> {
      if (overridden == null) return true;

      JSParameter[] overriddenParameters = overridden.getParameterVariables();
      if (parameterIndex < overriddenParameters.length) {
        matchedSuperParameter.set(overriddenParameters[parameterIndex]);
        return false;
      }
      return true;
    }));

    return matchedSuperParameter.get();
  }

  /**
   * Reports each top member and everything below it, through a UniqueProcessor, so a member
   * reached from several tops is passed on once; the first false stops everything.
   */
  public static boolean iterateAllMembersInHierarchy(@NotNull final JSQualifiedNamedElement function, @NotNull final Processor<? super JSPsiElementBase> processor) {
    final CommonProcessors.UniqueProcessor<JSPsiElementBase> uniqueProcessor = new CommonProcessors.UniqueProcessor<>(processor);
    final Collection<JSPsiElementBase> topMethods = findTopMembers(function);
    for (JSPsiElementBase topMethod : topMethods) {
      if(!uniqueProcessor.process(topMethod)) return false;
      if(!iterateMembersDown(topMethod, uniqueProcessor)) return false;
    }
    return true;
  }

  /**
   * Caches one computeForScope result per enforced scope on this instance. computeForScope must
   * not return null, because ConcurrentHashMap rejects null values on put.
   */
  public abstract static class CacheByEnforcedResolveScope<T> {
    /**
     * Stands in for "no enforced scope" as a map key, because ConcurrentHashMap rejects null keys;
     * it contains no file and searches neither modules nor libraries.
     */
    private static class NoEnforcedScopeMarker extends GlobalSearchScope {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return false;
      }

      @Override
      public boolean isSearchInModuleContent(@NotNull final Module aModule) {
        return false;
      }

      @Override
      public boolean isSearchInLibraries() {
        return false;
      }
    }

    private static final GlobalSearchScope NO_ENFORCED_SCOPE_MARKER = new NoEnforcedScopeMarker();

    private final Map<GlobalSearchScope, T> myCache = new ConcurrentHashMap<>();

    public T compute() {
      final GlobalSearchScope enforcedScope = getEnforcedScope();
      // Requests outside withEnforcedScope share the single marker entry.
      final GlobalSearchScope key = enforcedScope != null ? enforcedScope : NO_ENFORCED_SCOPE_MARKER;
      T value = myCache.get(key);
      if (value == null) {
        // computeForScope gets the real enforced scope, or null, never the marker.
        value = computeForScope(enforcedScope);
        myCache.put(key, value);
      }
      return value;
    }

    protected abstract T computeForScope(@Nullable GlobalSearchScope scope);
  }
}
