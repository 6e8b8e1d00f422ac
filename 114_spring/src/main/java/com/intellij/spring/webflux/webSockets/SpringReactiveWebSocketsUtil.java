/*
 * Finds WebSocket URL mappings in Spring WebFlux configuration code by reading the source, not by
 * running it. It collects the module's beans whose type inherits from the reactive HandlerMapping.
 * In each bean that is declared by a method, it looks for setUrlMap calls or urlMap assignments
 * whose argument is a Map of String to WebSocketHandler, and then works out where that map is
 * filled. From there it reports each put call, Map.of key/value pair or indexed assignment whose
 * key evaluates to a constant string. Every process method passes results to a Processor and
 * returns false as soon as it asks to stop, and each caller passes that false straight up.
 */
package com.intellij.spring.webflux.webSockets;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.PsiMethodPattern;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLocalVariable;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.webflux.utils.SpringWebfluxSearchers;
import com.intellij.util.Processor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UArrayAccessExpression;
import org.jetbrains.uast.UBinaryExpression;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;
import org.jetbrains.uast.visitor.AbstractUastVisitor;

public final class SpringReactiveWebSocketsUtil {

  public static Set<SpringBeanPointer> getReactiveHandlerMapping(@NotNull Module module) {
    return getReactiveHandlerMapping(module, SpringManager.getInstance(module.getProject()).getAllModels(module));
  }

  /**
   * Returns an empty set when HandlerMapping cannot be found from the module. The HashSet merges
   * pointers that several models return for the same bean.
   */
  private static Set<SpringBeanPointer> getReactiveHandlerMapping(@NotNull Module module, @NotNull Collection<SpringModel> models) {
    PsiClass handlerMapping = SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.HandlerMapping");
    if (handlerMapping == null) {
      return Collections.emptySet();
    }
    Set<SpringBeanPointer> pointers = new HashSet<>();
    for (SpringModel model : models) {
      pointers.addAll(SpringModelSearchers.findBeans(model, SpringModelSearchParameters.byClass(handlerMapping).withInheritors()));
    }
    return pointers;
  }

  public static boolean processReactiveHandlerMappings(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                       @NotNull Module module,
                                                       @NotNull Collection<SpringModel> models) {
    for (SpringBeanPointer handlerMapping : getReactiveHandlerMapping(module, models)) {
      if (!processReactiveHandlerMappingBean(processor, module, handlerMapping)) return false;
    }
    return true;
  }


  /**
   * Only beans whose identifying element is a PsiMethod are scanned, and the search scope is
   * limited to that method. Beans declared any other way produce no mappings and return true.
   */
  public static boolean processReactiveHandlerMappingBean(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                          @NotNull Module module,
                                                          @NotNull SpringBeanPointer handlerMapping) {
    CommonSpringBean bean = handlerMapping.getSpringBean();
    PsiElement definitionScope = bean.getIdentifyingPsiElement();
    if (definitionScope instanceof PsiMethod &&
        !processReactiveMappings(processor, module, new LocalSearchScope(definitionScope))
    ) {
      return false;
    }

    return true;
  }

  /**
   * Each map expression passed to setUrlMap is first checked for key and value types. Its filling
   * scope is then searched in three ways, in order: Java put calls, Map.of calls, and bracket
   * assignments. A false from any of them ends the whole search.
   */
  private static boolean processReactiveMappings(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                 @NotNull Module module,
                                                 @NotNull LocalSearchScope scope) {
    for (UExpression expression : getSimpleHandlerMappingInitExpressions(module, scope)) {
      if (isWebsocketMapInitialization(expression, module)) {
        PsiElement initializationScope = getMapInitializationScope(expression);
        if (initializationScope != null) {
          if (!processPutMethodInvocations(processor, module, new LocalSearchScope(initializationScope))) return false;
          if (!processMapOfInvocations(processor, module, new LocalSearchScope(initializationScope))) return false;
          if (!processKotlinBinaryExpressions(processor, module, initializationScope)) return false;
        }
      }
    }
    return true;
  }

  //mapping[pathFilter2.path] = socketHandler
  private static boolean processKotlinBinaryExpressions(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                        @NotNull Module module,
                                                        @NotNull PsiElement scope) {
    UElement uElement = UastContextKt.toUElement(scope);
    if (uElement == null) return true;
    boolean[] stopped = {false};
    // Returning true from a visit method skips that node's children. Before a stop, visitElement
    // returns false so the walk goes deeper. After a stop it returns true, which prunes every
    // remaining subtree.
    AbstractUastVisitor nonRecursiveVisitor = new AbstractUastVisitor() {
      @Override
      public boolean visitElement(@NotNull UElement node) {
        return stopped[0];
      }

      @Override
      public boolean visitBinaryExpression(@NotNull UBinaryExpression node) {
        if (stopped[0]) return true;
        UExpression leftOperand = node.getLeftOperand();
        // Each index of the array access on the left is used as a path, paired with the right
        // operand as the handler.
        if (leftOperand instanceof UArrayAccessExpression array) {
          List<UExpression> indices = array.getIndices();
          for (UExpression indexExpression : indices) {
            if (!processWebSocketPathInitialization(processor, module, node.getRightOperand(), indexExpression)) {
              stopped[0] = true;
              return true;
            }
          }
        }
        return false;
      }
    };

    uElement.accept(nonRecursiveVisitor);
    return !stopped[0];
  }

  /**
   * In put(key, value), argument 0 is the path and argument 1 is the handler.
   */
  private static boolean processPutMethodInvocations(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                     @NotNull Module module,
                                                     @NotNull LocalSearchScope initializationScope) {
    for (UCallExpression uCallExpression : getPutMethodInvocations(module, initializationScope)) {
      UExpression webSocket = uCallExpression.getArgumentForParameter(1);
      UExpression pathExpression = uCallExpression.getArgumentForParameter(0);
      if (!processWebSocketPathInitialization(processor, module, webSocket, pathExpression)) return false;
    }
    return true;
  }

  /**
   * A missing expression, a value whose type is not a handler, a path with no source element or a
   * path that does not evaluate to a constant string is skipped and returns true. Only an actual
   * mapping can make this return false.
   */
  private static boolean processWebSocketPathInitialization(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                            Module module,
                                                            @Nullable UExpression webSocketExpression,
                                                            @Nullable UExpression pathExpression) {
    if (pathExpression == null || webSocketExpression == null) return true;
    if (isWebsocketHandlerType(module, webSocketExpression.getExpressionType())) {
      PsiElement sourcePsi = pathExpression.getSourcePsi();
      if (sourcePsi != null) {
        // Constant expressions resolve here: a literal such as "/echo", or a concatenation of
        // constants such as "/ws" + "/echo", gives "/echo" or "/ws/echo". A non-constant variable
        // gives null and is ignored.
        String path = UastUtils.evaluateString(pathExpression);
        if (path != null) {
          if (!processor.process(SpringReactiveWebSocketUrlMapping.create(path, sourcePsi, webSocketExpression))) return false;
        }
      }
    }
    return true;
  }

  /**
   * Map.of takes alternating key/value arguments, so only calls with an even argument count are
   * read. For four arguments, i=0 pairs argument 1 as the handler with argument 0 as the path, and
   * i=2 pairs argument 3 with argument 2.
   */
  private static boolean processMapOfInvocations(@NotNull Processor<SpringReactiveWebSocketUrlMapping> processor,
                                                 @NotNull Module module,
                                                 @NotNull LocalSearchScope initializationScope) {
    for (UCallExpression uCallExpression : getMapOfMethodInvocations(module, initializationScope)) {
      int count = uCallExpression.getValueArgumentCount();
      if (count % 2 == 0) {
        for (int i = 0; i < count; i += 2) {
          if (!processWebSocketPathInitialization(processor, module,
                                                  uCallExpression.getArgumentForParameter(i + 1),
                                                  uCallExpression.getArgumentForParameter(i))) return false;
        }
      }
    }
    return true;
  }

  /**
   * Accepts any type that inherits from WebSocketHandler by name. Failing that, it accepts any
   * type that the library's WebSocketHandler type can be assigned to. A null type never matches.
   */
  private static boolean isWebsocketHandlerType(@NotNull Module module, @Nullable PsiType type) {
    if (type == null) return false;
    boolean inheritor = InheritanceUtil.isInheritor(type, "org.springframework.web.reactive.socket.WebSocketHandler");
    if (inheritor) return true;
    //maybe it's a library class but type is resolved
    PsiClass libraryClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.socket.WebSocketHandler");
    if (libraryClass != null) {
      Project project = module.getProject();
      PsiType webSocketHandlerType = JavaPsiFacade.getElementFactory(project).createType(libraryClass);
      return type.isAssignableFrom(webSocketHandlerType);
    }
    return false;
  }

  private static boolean isStringType(@Nullable PsiType type) {
    return InheritanceUtil.isInheritor(type, "java.lang.String");
  }

  /**
   * The expression must be some Map type. Its value type argument (index 1) must pass the handler
   * check, and its key type argument (index 0) must be String. For example, HashMap<String,
   * EchoHandler> passes when EchoHandler inherits from WebSocketHandler, while Map<Object,
   * EchoHandler> fails on the key.
   */
  private static boolean isWebsocketMapInitialization(@Nullable UExpression mapInitExpression, @NotNull Module module) {
    if (mapInitExpression == null) return false;
    PsiType expressionType = mapInitExpression.getExpressionType();
    if (InheritanceUtil.isInheritor(expressionType, CommonClassNames.JAVA_UTIL_MAP)) {
      if (!isWebsocketHandlerType(module, PsiUtil.substituteTypeParameter(expressionType, CommonClassNames.JAVA_UTIL_MAP, 1, false))) return false;
      return isStringType(PsiUtil.substituteTypeParameter(expressionType, CommonClassNames.JAVA_UTIL_MAP, 0, false));
    }
    return false;
  }

  /**
   * Chooses where to look for the code that fills the map. For a call, it is the called method's
   * declaration. For a direct reference to Map.of, it is the expression itself. For a field or
   * other resolved element that is not a local variable, it is that element. For a local variable,
   * it is the method that declares it. Otherwise it is the method around the expression, or null
   * if there is none.
   */
  public static @Nullable PsiElement getMapInitializationScope(@Nullable UExpression expression) {
    if (expression == null) return null;
    if (expression instanceof UCallExpression) {
      return ((UCallExpression)expression).resolve();
    }
    if (expression instanceof UReferenceExpression) {
      PsiElement resolve = ((UReferenceExpression)expression).resolve();

      if (resolve instanceof PsiMethod) {
        PsiMethodPattern of = PsiJavaPatterns.psiMethod().withName("of").definedInClass(CommonClassNames.JAVA_UTIL_MAP);
        if(of.accepts(resolve)){
          return expression.getSourcePsi();
        }
      }
      // This also returns null when the reference does not resolve.
      if (!(resolve instanceof PsiLocalVariable)) return resolve;
      UMethod uMethod = UastContextKt.getUastParentOfType(resolve, UMethod.class);
      if (uMethod != null) return uMethod.getSourcePsi();
    }
    UMethod uMethod = UastContextKt.getUastParentOfType(expression.getSourcePsi(), UMethod.class);
    return uMethod == null ? null : uMethod.getPsi();
  }

  /**
   * A Java call such as mapping.setUrlMap(map) gives its first argument. A reference that sits
   * inside a binary expression instead, as in a Kotlin property assignment mapping.urlMap = map,
   * gives the right operand. References that fit neither form are dropped.
   */
  public static @NotNull Set<UExpression> getSimpleHandlerMappingInitExpressions(@NotNull Module module,
                                                                                 @NotNull LocalSearchScope scope) {
    PsiMethod setUrlMapMethod = getSetUrlMapMethod(module);
    if (setUrlMapMethod == null) return Collections.emptySet();
    // The results are collected into a set, so a map expression found through more than one
    // reference is handled once.
    return MethodReferencesSearch.search(setUrlMapMethod, scope, true)
      .findAll().stream().map(reference -> {
        PsiElement referenceElement = reference.getElement();
        UCallExpression uCallExpression = UastContextKt.getUastParentOfType(referenceElement, UCallExpression.class);
        if (uCallExpression != null) {
          return uCallExpression.getArgumentForParameter(0);
        }
        UBinaryExpression uBinaryExpression = UastContextKt.getUastParentOfType(referenceElement, UBinaryExpression.class);
        if (uBinaryExpression != null) {
          return uBinaryExpression.getRightOperand();
        }
        return null;
      }).filter(Objects::nonNull).collect(Collectors.toSet());
  }

  /**
   * The lookup is cached on the module and recomputed when project roots change. It is null when
   * SimpleUrlHandlerMapping or its setUrlMap method is not found.
   */
  private static @Nullable PsiMethod getSetUrlMapMethod(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject())
      .getCachedValue(module, () -> {
        PsiMethod result = SpringWebfluxSearchers.findMethod("setUrlMap", SpringCommonUtils.findLibraryClass(module,
                                                                    "org.springframework.web.reactive.handler.SimpleUrlHandlerMapping"));
        return CachedValueProvider.Result.createSingleDependency(result, ProjectRootManager.getInstance(module.getProject()));
      });
  }

  /**
   * This is cached and invalidated in the same way as the setUrlMap lookup, and it is null when
   * Map or its put method is not available.
   */
  private static @Nullable PsiMethod getPutMethodOfMap(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject())
      .getCachedValue(module, () -> {
        PsiMethod result = SpringWebfluxSearchers.findMethod("put", SpringCommonUtils.findLibraryClass(module, CommonClassNames.JAVA_UTIL_MAP));
        return CachedValueProvider.Result.createSingleDependency(result, ProjectRootManager.getInstance(module.getProject()));
      });
  }

  /**
   * References whose element has no enclosing UCallExpression are dropped.
   */
  public static @NotNull Set<UCallExpression> getPutMethodInvocations(@NotNull Module module, @NotNull LocalSearchScope scope) {
    PsiMethod putMethod = getPutMethodOfMap(module);
    if (putMethod == null) return Collections.emptySet();
    return MethodReferencesSearch.search(putMethod, scope, true)
      .findAll().stream().map(reference -> UastContextKt.getUastParentOfType(reference.getElement(), UCallExpression.class))
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }

  /**
   * The overloads of Map.of are tried in turn. The method returns the calls found for the first
   * overload that has any reference in the scope, and an empty set if none does.
   */
  public static @NotNull Set<UCallExpression> getMapOfMethodInvocations(@NotNull Module module, @NotNull LocalSearchScope scope) {
    for (PsiMethod ofMethod : getMapOfMethods(module)) {
      Collection<PsiReference> references = MethodReferencesSearch.search(ofMethod, scope, true).findAll();
      if(references.size() > 0 ){
        return references.stream()
          .map(reference -> UastContextKt.getUastParentOfType(reference.getElement(), UCallExpression.class))
          .filter(Objects::nonNull)
          .collect(Collectors.toSet());
      }
    }
    return Collections.emptySet();
  }

  /**
   * The array of overloads is cached per module and dropped when project roots change.
   */
  private static @NotNull PsiMethod[] getMapOfMethods(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject())
      .getCachedValue(module, () -> {
        return CachedValueProvider.Result.createSingleDependency(getMapOfs(module), ProjectRootManager.getInstance(module.getProject()));
      });
  }

  /**
   * The false flag leaves out inherited methods, so only the Map class's own "of" overloads are
   * returned. The result is an empty array when Map cannot be found.
   */
  private static PsiMethod[] getMapOfs(@NotNull Module module) {
    PsiClass mapClass = SpringCommonUtils.findLibraryClass(module, CommonClassNames.JAVA_UTIL_MAP);
    return mapClass != null ? mapClass.findMethodsByName("of", false) : PsiMethod.EMPTY_ARRAY;
  }

}
