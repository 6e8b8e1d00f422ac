/*
 * Checks derived query methods on repository interfaces. For each method without a query
 * annotation, it parses the method name against the domain class into parts and derives the
 * parameter types those parts need. It then matches them, in order, against the declared
 * parameters, skipping paging, sorting and similar helper parameters. Optional, reactive, Flow and
 * collection wrappers are unwrapped before types are compared. On a mismatch it reports the
 * required types at the method's anchor and offers quick fixes that rewrite the parameter list
 * from a name-to-type map built from the same parts.
 */
package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.IntentionWrapper;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.lang.jvm.actions.MethodRequestsKt;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.commons.util.parser.Part;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UMethod;

public class SpringDataRepositoryMethodParametersInspection extends SpringDataRepositoriesInspection {
  @Override
  protected void checkRepositoryMethod(@NotNull ProblemsHolder holder,
                                       UClass repositoryClass,
                                       @NotNull UMethod psiMethod,
                                       @NotNull Module module,
                                       @NotNull Pair<PsiClass, ? extends PsiType> typePair) {
    // Only methods whose parameters come from the method name are checked; a query-annotated
    // method is left alone.
    if (!SpringDataUtil.hasQueryAnnotation(psiMethod.getJavaPsi())) {
      String methodName = psiMethod.getName();
      PsiClass domainClass = typePair.getFirst();
      PartTree partTree = new PartTree(methodName, domainClass);

      // If any property in the parsed name has no resolved type, no parameter check runs at all,
      // so an unresolved property never also produces a parameter warning here.
      if (!hasUnresolvedPropertyPaths(partTree)) {
        checkParameters(holder, partTree, psiMethod, domainClass, repositoryClass);
      }
    }
  }

  /**
   * Returns true as soon as one property path of any part has a null type; a name with no parts
   * yields false.
   */
  private static boolean hasUnresolvedPropertyPaths(@NotNull PartTree partTree) {
    for (Part part: partTree.getParts()) {
      for (PropertyPath property : part.getProperty()) {
        PsiType type = property.getType();
        if (type == null) {
          return true;
        }
      }
    }

    return false;
  }


  private static void checkParameters(@NotNull ProblemsHolder holder,
                                      @NotNull PartTree partTree,
                                      @NotNull UMethod psiMethod,
                                      @NotNull PsiClass domainClass,
                                      UClass repositoryClass) {

    // The same parts feed both the required type list and the quick-fix parameter map, so the
    // warning and its fix agree on order.
    final Iterable<Part> parts = partTree.getParts();
    // A part taking two arguments adds its type twice, so the list length is the number of query
    // arguments the name implies.
    final List<PsiType> requiredParameterTypes = getRequiredParameterTypes(parts, psiMethod.getJavaPsi().getProject());

    if (!areAssignableTypes(psiMethod.getJavaPsi(), requiredParameterTypes, domainClass, repositoryClass)) {
      // The problem is attached to the source element behind the method's UAST anchor; when that
      // has no source PSI, nothing is reported.
      final PsiElement identifier = UElementKt.getSourcePsiElement(psiMethod.getUastAnchor());
      if (identifier != null) {
        String text = getRequiredParametersTypesToString(requiredParameterTypes, psiMethod.getJavaPsi().getParameterList());
        holder.registerProblem(identifier, SpringDataBundle.message("required.parameters", text), getQuickFixes(psiMethod.getJavaPsi(), parts));
      }
    }
  }

  /**
   * The map entries are passed in insertion order, which becomes the new parameter order; the
   * resulting change-parameter actions are wrapped as quick fixes for the method's file.
   */
  private static LocalQuickFix[] getQuickFixes(PsiMethod psiMethod, Iterable<Part> requiredParameterTypes) {
    List<IntentionAction> actions = JvmElementActionFactories.createChangeParametersActions(psiMethod,
                                                                                            MethodRequestsKt.setMethodParametersRequest(
                                                                                              createParamMap(requiredParameterTypes, psiMethod).entrySet()
                                                                                            ));
    return IntentionWrapper.wrapToQuickFixes(actions.toArray(IntentionAction.EMPTY_ARRAY), psiMethod.getContainingFile());
  }

  private static PsiClassType getObjectClassType(Project project) {
    return PsiType.getJavaLangObject(PsiManager.getInstance(project), GlobalSearchScope.allScope(project));
  }

  /**
   * A coroutine repository counts as reactive too, so it gets the reactive wrappers as well as
   * Flow.
   */
  private static boolean isReactiveRepository(UClass uClass) {
    PsiClass psiClass = uClass.getJavaPsi();
    return InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.reactive.ReactiveCrudRepository") ||
           InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.reactive.RxJava2CrudRepository") ||
           InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.kotlin.CoroutineCrudRepository");
  }

  private static boolean isCoroutineRepository(UClass uClass) {
    PsiClass psiClass = uClass.getJavaPsi();
    return InheritanceUtil.isInheritor(psiClass, "org.springframework.data.repository.kotlin.CoroutineCrudRepository");
  }

  /**
   * Walks declared parameters, skipping helper ones, and consumes required types in order.
   * Example: required [String, Integer] with (String name, Pageable p, Integer age) skips
   * Pageable, ends at index 2 and returns true; with (String name) alone it ends at 1 and returns
   * false.
   */
  private static boolean areAssignableTypes(@NotNull PsiMethod psiMethod,
                                            @NotNull List<PsiType> requiredParameterTypes,
                                            @NotNull PsiClass domainClass,
                                            UClass repositoryClass) {
    final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();

    // Shortcut for a method with no parameters and none required; the loop would give the same
    // answer.
    if (parameters.length == 0 && requiredParameterTypes.size() == 0) {
      return true;
    }

    final boolean shouldCheckReactiveTypes = isReactiveRepository(repositoryClass);
    final boolean shouldCheckCoroutinesTypes = isCoroutineRepository(repositoryClass);
    int requiredParameterIndex = 0;

    for (PsiParameter parameter : parameters) {
      PsiType parameterType = parameter.getType();

      if (isNotQueryParameter(psiMethod, parameterType)) {
        continue;
      }

      // More query parameters than the name needs.
      if (requiredParameterIndex >= requiredParameterTypes.size()) {
        return false;
      }

      PsiType requiredType = requiredParameterTypes.get(requiredParameterIndex);

      if (requiredType == null) {
        requiredParameterIndex++;
        continue;
      }

      // A required collection type only comes from IN or NOT_IN parts, where the property type was
      // wrapped in Collection.
      final boolean requiredTypeIsCollection = InheritanceUtil.isInheritor(requiredType, CommonClassNames.JAVA_UTIL_COLLECTION);

      // unwrap Optional/reactive wrappers or collection types to compare their element type
      final PsiType substitutedFromWrapper = !requiredTypeIsCollection ?
        getSubstitutedTypeParameters(parameterType, getPossibleWrappers(shouldCheckReactiveTypes)):
        getSubstitutedTypeParameters(parameterType, getPossibleCollections(shouldCheckReactiveTypes, shouldCheckCoroutinesTypes));
      // A parameter that is none of the listed wrappers is compared as declared. Example:
      // Optional<String> is compared as String, and Flux<Integer> on a reactive repository as
      // Integer.
      if (substitutedFromWrapper != null) {
        parameterType = substitutedFromWrapper;
      }

      if (requiredTypeIsCollection) {
        // Reduces Collection<T> to T so both sides are compared at element level.
        requiredType = getSubstitutedTypeParameters(requiredType, CommonClassNames.JAVA_UTIL_COLLECTION);
      }

      // When no element type can be taken from the collection, the parameter is accepted unchecked
      // but still uses up a required slot.
      if (requiredType == null) {
        requiredParameterIndex++;
        continue;
      }

      if (!isAssignableOrDomainClassFrom(parameterType, requiredType, domainClass)) {
        return false;
      }
      requiredParameterIndex++;
    }

    // Fails when fewer query parameters were declared than required types exist.
    return requiredParameterIndex == requiredParameterTypes.size();
  }

  @NotNull
  private static String[] getPossibleWrappers(boolean withReactive) {
    // Optional is always unwrapped; single-value reactive types are unwrapped only for reactive
    // repositories.
    List<String> wrappers = new ArrayList<>(Collections.singletonList(CommonClassNames.JAVA_UTIL_OPTIONAL));
    if (withReactive) {
      ContainerUtil.addAll(wrappers, "reactor.core.publisher.Mono", "rx.Single", "io.reactivex.Maybe", "io.reactivex.Single",
                           "org.reactivestreams.Publisher");
    }
    return ArrayUtil.toStringArray(wrappers);
  }

  @NotNull
  private static String[] getPossibleCollections(boolean withReactive, boolean withCoroutines) {
    // Collection is always unwrapped; multi-value reactive types are added for reactive
    // repositories and Flow only for coroutine ones.
    List<String> wrappers = new ArrayList<>(Collections.singletonList(CommonClassNames.JAVA_UTIL_COLLECTION));
    if (withReactive) {
      ContainerUtil.addAll(wrappers, "reactor.core.publisher.Flux", "rx.Observable", "io.reactivex.Flowable", "io.reactivex.Observable",
                           "org.reactivestreams.Publisher");
    }

    if (withCoroutines) {
      wrappers.add("kotlinx.coroutines.flow.Flow");
    }
    return ArrayUtil.toStringArray(wrappers);
  }

  /**
   * These parameters are not bound to name parts. Class, Pageable and Sort are always skipped;
   * Distance is skipped only when the method returns GeoResults.
   */
  private static boolean isNotQueryParameter(@NotNull PsiMethod psiMethod, PsiType parameterType) {
    return InheritanceUtil.isInheritor(parameterType, CommonClassNames.JAVA_LANG_CLASS) ||
           InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Pageable") ||
           InheritanceUtil.isInheritor(parameterType, "org.springframework.data.domain.Sort") ||
           (InheritanceUtil.isInheritor(parameterType, "org.springframework.data.geo.Distance") &&
            InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.geo.GeoResults"));
  }

  /**
   * Accepts a parameter whose type can take the required type, or whose iterable element type can
   * (e.g. List<String> for a required String), or which resolves to the domain class itself.
   */
  private static boolean isAssignableOrDomainClassFrom(@NotNull PsiType parameterType,
                                                       @NotNull PsiType requiredType,
                                                       @NotNull PsiClass domainClass) {
    if (parameterType.isAssignableFrom(requiredType)) {
      return true;
    }

    PsiType iterableTypeParameter = PsiUtil.extractIterableTypeParameter(parameterType, false);

    if (iterableTypeParameter != null && iterableTypeParameter.isAssignableFrom(requiredType)) {
      return true;
    }

    return parameterType instanceof PsiClassType && domainClass.equals(((PsiClassType)parameterType).resolve());
  }

  /**
   * Builds the message text from the required types. A type is left plain only when the parameter
   * at the same raw index can take it; otherwise it is bold. Example: required [String, Integer]
   * with (String name) gives "String, <b>Integer</b>". Type text is HTML-escaped.
   */
  private static String getRequiredParametersTypesToString(List<PsiType> requiredParameterTypes, PsiParameterList parameterList) {
    final String[] types = new String[requiredParameterTypes.size()];
    final PsiParameter[] parameters = parameterList.getParameters();

    for (int i = 0; i < requiredParameterTypes.size(); i++) {

      boolean boldType = true;
      final PsiType requiredType = requiredParameterTypes.get(i);

      if (i < parameters.length) {
        final PsiType parameterType = parameters[i].getType();

        if (requiredType != null && parameterType.isAssignableFrom(requiredType)) {
          boldType = false;
        }
      }

      // A null required type is shown by the placeholder text rather than a type name.
      final String text = requiredType == null ? getUnresolvedTypeText():  XmlStringUtil.escapeString(requiredType.getPresentableText());
      types[i] = boldType ? "<b>" + text + "</b>" : text;
    }

    return StringUtil.join(types, ", ");
  }

  private static String getUnresolvedTypeText() {
    return "? extends Object";
  }

  /**
   * For each part with a resolved leaf type: IN and NOT_IN need Collection<T>; CONTAINING and
   * NOT_CONTAINING keep String but otherwise need the collection's element type. The type is
   * repeated once per argument. Null results are dropped by addAllNotNull, so the list can be
   * shorter than the argument count.
   */
  @NotNull
  private static List<PsiType> getRequiredParameterTypes(@NotNull Iterable<Part> parts, @NotNull Project project) {
     List<PsiType> psiTypes = new LinkedList<>();

    for (Part part : parts) {
      PsiType psiType = part.getProperty().getLeafProperty().getType();

      if (psiType != null) {
        if (isCollectionTypeRequired(part)) {
          psiType = createTypedCollection(project, psiType);
        }
        else if (isCollectionElementTypeRequired(part)) {
          psiType = getCollectionOrStringElementType(project, psiType);
        }
        final int argumentsNumber = part.getType().getNumberOfArguments();
        for (int i = 0; i < argumentsNumber; i++) {
          ContainerUtil.addAllNotNull(psiTypes, psiType);
        }
      }
    }

    return psiTypes;
  }

  @Nullable
  private static PsiType createTypedCollection(@NotNull Project project, @NotNull PsiType psiType) {
    // Collection must resolve and have exactly one type parameter; otherwise null is returned and
    // the caller adds nothing for this part.
    final PsiClass aClass = getCollectionClass(project);
    if (aClass != null && aClass.getTypeParameters().length == 1) {
      return JavaPsiFacade.getInstance(project).getElementFactory().createType(aClass, psiType);
    }
    return null;
  }

  @Nullable
  private static PsiType getCollectionOrStringElementType(@NotNull Project project, @NotNull PsiType psiType) {
    // The String check needs a resolve scope; without one a String property falls through to the
    // collection lookup.
    final GlobalSearchScope resolveScope = psiType.getResolveScope();

    if (resolveScope != null) {
      if (PsiType.getJavaLangString(PsiManager.getInstance(project), resolveScope).equals(psiType)) {
        return psiType;
      }
    }

    // For a collection property such as List<Tag> this yields Tag; for a type that is not a
    // collection it may yield null.
    return getSubstitutedTypeParameters(psiType, CommonClassNames.JAVA_UTIL_COLLECTION);
  }

  private static boolean isCollectionTypeRequired(@NotNull Part part) {
    return part.getType() == Part.Type.IN || part.getType() == Part.Type.NOT_IN;
  }

  private static boolean isCollectionElementTypeRequired(@NotNull Part part) {
    return part.getType() == Part.Type.CONTAINING ||
           part.getType() == Part.Type.NOT_CONTAINING;
  }

  @Nullable
  private static PsiClass getCollectionClass(Project project) {
    return JavaPsiFacade.getInstance(project).findClass(CommonClassNames.JAVA_UTIL_COLLECTION, GlobalSearchScope.allScope(project));
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "SpringDataRepositoryMethodParametersInspection";
  }

  /**
   * Maps parameter names to types in insertion order for the quick fix. After the part parameters,
   * it adds a pageable parameter for Page returns or a distance parameter for GeoResults returns,
   * and carries over an existing Sort parameter. Unlike the required list, CONTAINING parts keep
   * the full property type here.
   */
  @NotNull
  private static Map<String, PsiType> createParamMap(@NotNull Iterable<Part> nodes, @NotNull PsiMethod psiMethod) {
    Map<String, PsiType> paramMap = new LinkedHashMap<>();
    PsiClassType objectClassType = getObjectClassType(psiMethod.getProject());
    for (Part node : nodes) {
      PropertyPath nodeProperty = node.getProperty();
      PropertyPath property = nodeProperty.getLeafProperty();

      // Names come from the full dot path, e.g. address.city becomes address_city.
      String propertyName = StringUtil.replace(nodeProperty.toDotPath(), ".", "_");
      PsiType psiType = property.getType();
      if (psiType != null) {
        if (isCollectionTypeRequired(node)) {
          psiType = createTypedCollection(psiMethod.getProject(), psiType);
        }

        final int argumentsNumber = node.getType().getNumberOfArguments();
        for (int arg = 0; arg < argumentsNumber; arg++) {
          // Repeated arguments of one part get numbered names, e.g. price then price2 for a
          // two-argument part.
          String paramName = getUnusedName(paramMap, propertyName);
          // Object stands in when no Collection type could be built for an IN part.
          paramMap.put(paramName, psiType != null ? psiType : objectClassType);
        }
      }
    }

    // A pageable parameter is appended only if the Pageable class resolves in the project.
    if (InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.domain.Page")) {
      String pageable = getUnusedName(paramMap, "pageable");

      PsiType pageablePsiType = getPsiType(psiMethod.getProject(), "org.springframework.data.domain.Pageable");
      if (pageablePsiType != null) {
        paramMap.put(pageable, pageablePsiType);
      }
    }
    else if (InheritanceUtil.isInheritor(psiMethod.getReturnType(), "org.springframework.data.geo.GeoResults")) {
      String pageable = getUnusedName(paramMap, "distance");
      PsiType distanceType = getPsiType(psiMethod.getProject(), "org.springframework.data.geo.Distance");

      if (distanceType != null) {
        paramMap.put(pageable, distanceType);
      }
    }

    // Only the first Sort parameter is kept, under its declared name and last in the map.
    for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
      if (InheritanceUtil.isInheritor(parameter.getType(), "org.springframework.data.domain.Sort")) {
        paramMap.put(parameter.getName(), getPsiType(parameter.getProject(), "org.springframework.data.domain.Sort"));
        break;
      }
    }
    return paramMap;
  }

  @Nullable
  private static PsiType getPsiType(Project project, String fqn) {
    // Resolves the class in the project's full scope and returns its class type, or null when the
    // class is not found.
    JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(project);
    PsiClass pageableClass = psiFacade.findClass(fqn, GlobalSearchScope.allScope(project));
    return pageableClass == null ? null : PsiTypesUtil.getClassType(pageableClass);
  }

  /**
   * Appends a counter starting at 2 until the name is free. Example: with price and price2 taken,
   * the loop tries price2, then price3, and returns price3.
   */
  @NotNull
  private static String getUnusedName(@NotNull Map<String, PsiType> paramMap, @NotNull String name) {
    String paramName = name;
    int i = 0;
    while (paramMap.containsKey(paramName)) {
      i++;
      paramName = name + (i + 1);
    }
    return paramName;
  }
}
