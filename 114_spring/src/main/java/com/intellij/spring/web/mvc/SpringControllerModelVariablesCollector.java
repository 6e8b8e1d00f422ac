/*
 * Works out, for each view of a controller class, which model variables that view sees. It first
 * walks the class's methods, including inherited ones. @ModelAttribute methods with a non-void
 * return become shared variables, and every method that converts to UAST becomes a candidate
 * handler. For each handler that returns at least one view, the shared variables are merged with
 * the handler's own variables: its @ModelAttribute parameters and the attributes its body adds to
 * a model. The result is stored under each of those views. A reference provider uses the same map
 * to resolve, and to complete, names written in @ModelAttribute on parameters.
 */
package com.intellij.spring.web.mvc;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.UastReferenceRegistrar;
import com.intellij.spring.web.mvc.jsp.SpringModelELVariable;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.patterns.uast.UastPatternsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UAnnotation;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;
import org.jetbrains.uast.visitor.AbstractUastVisitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model variables of a controller's views: what a handler method puts in its {@code Model}, {@code ModelMap},
 * {@code Map} or {@code ModelAndView} ({@code addAttribute}, {@code addObject}, {@code put}) and its
 * {@code @ModelAttribute} parameters, under each view name the method returns, plus the class's
 * {@code @ModelAttribute} methods' values under every view of the class.
 */
public final class SpringControllerModelVariablesCollector {
  static final String MODEL_ATTRIBUTE = "org.springframework.web.bind.annotation.ModelAttribute";
  /**
   * Receivers are matched by exact qualified name: a HashMap receiver, for example, does not
   * count, only a receiver typed as java.util.Map.
   */
  private static final Set<String> MODEL_CLASSES = Set.of(
    "org.springframework.ui.Model", "org.springframework.ui.ModelMap", "org.springframework.ui.ExtendedModelMap",
    "org.springframework.ui.ConcurrentModel", "org.springframework.web.servlet.ModelAndView",
    "org.springframework.web.reactive.result.view.Rendering", "java.util.Map");
  /**
   * modelAttribute is included with the usual add methods so that it counts as adding an attribute
   * too.
   */
  private static final Set<String> ADD_METHODS = Set.of("addAttribute", "addObject", "put", "modelAttribute");

  private SpringControllerModelVariablesCollector() {
  }

  /** View name -> the model variables that view sees from this controller. */
  public static MultiMap<String, PsiVariable> getVariables(@NotNull PsiClass psiClass) {
    // Linked, so views and their variables keep the order in which they were found.
    MultiMap<String, PsiVariable> result = MultiMap.createLinked();
    List<PsiVariable> common = new ArrayList<>();
    List<UMethod> handlers = new ArrayList<>();
    for (PsiMethod method : psiClass.getAllMethods()) {
      PsiAnnotation modelAttribute = method.getAnnotation(MODEL_ATTRIBUTE);
      PsiType returnType = method.getReturnType();
      // Void @ModelAttribute methods add nothing to the shared list, because they have no value
      // that could name or type a variable.
      if (modelAttribute != null && returnType != null && !PsiType.VOID.equals(returnType)) {
        String name = attributeName(modelAttribute, returnType);
        if (name != null) common.add(new SpringModelELVariable(name, returnType, method));
      }
      // Every method that converts is kept, whether or not it has @ModelAttribute. Methods that
      // return no view are dropped in the next loop.
      UMethod uMethod = UastContextKt.toUElement(method, UMethod.class);
      if (uMethod != null) handlers.add(uMethod);
    }
    for (UMethod handler : handlers) {
      Set<String> views = SpringControllerClassInfo.getViews(handler).keySet();
      // Shared variables reach only views that some handler returns. A class whose methods return
      // no views yields an empty map.
      if (views.isEmpty()) continue;
      Map<String, PsiVariable> variables = new LinkedHashMap<>();
      // Shared variables go in first. A handler variable with the same name then replaces the
      // value but keeps the first position, because LinkedHashMap keeps a key's place when it is
      // put again.
      for (PsiVariable variable : common) variables.putIfAbsent(variable.getName(), variable);
      collectMethodVariables(handler, variables);
      // The same values go under each view of the handler, so one variable can appear under
      // several views.
      for (String view : views) result.putValues(view, variables.values());
    }
    return result;
  }

  /** The method's {@code @ModelAttribute} parameters and the attributes its body adds to a model. */
  private static void collectMethodVariables(@NotNull UMethod method, @NotNull Map<String, PsiVariable> variables) {
    PsiMethod psiMethod = method.getJavaPsi();
    if (psiMethod != null) {
      for (PsiParameter parameter : psiMethod.getParameterList().getParameters()) {
        PsiAnnotation annotation = parameter.getAnnotation(MODEL_ATTRIBUTE);
        if (annotation == null) continue;
        String name = attributeName(annotation, parameter.getType());
        // put, not putIfAbsent: a parameter overrides a shared variable of the same name.
        if (name != null) variables.put(name, new SpringModelELVariable(name, parameter.getType(), parameter));
      }
    }
    // Walks the whole method body, so a later add under an existing name replaces the earlier
    // variable.
    method.accept(new AbstractUastVisitor() {
      @Override
      public boolean visitCallExpression(@NotNull UCallExpression call) {
        PsiVariable variable = modelVariable(call);
        if (variable != null) variables.put(variable.getName(), variable);
        return super.visitCallExpression(call);
      }
    });
  }

  /** The variable a call adding an attribute to a model makes: {@code (name, value)} or {@code (value)}. */
  private static @Nullable PsiVariable modelVariable(@NotNull UCallExpression call) {
    // Calls with a null name, such as a constructor without one, are ruled out before the contains
    // check.
    if (call.getMethodName() == null || !ADD_METHODS.contains(call.getMethodName())) return null;
    PsiClass receiver = PsiTypesUtil.getPsiClass(call.getReceiverType());
    if (receiver == null || !MODEL_CLASSES.contains(receiver.getQualifiedName())) return null;
    List<UExpression> arguments = call.getValueArguments();
    // Without source PSI, navigation falls back to the receiver's class.
    PsiElement navigation = call.getSourcePsi() != null ? call.getSourcePsi() : receiver;
    // model.addAttribute("user", dto) gives the name "user" with dto's type. A non-constant name
    // or an unknown type gives null.
    if (arguments.size() == 2) {
      String name = UastUtils.evaluateString(arguments.get(0));
      PsiType type = arguments.get(1).getExpressionType();
      return name == null || type == null ? null : new SpringModelELVariable(name, type, navigation);
    }
    // The one-argument form names the variable after the value's class: addAttribute(new
    // UserDto()) gives "userDto". put is left out because a one-argument put carries no key.
    if (arguments.size() == 1 && !"put".equals(call.getMethodName())) {
      PsiType type = arguments.get(0).getExpressionType();
      String name = conventionName(type);
      return name == null ? null : new SpringModelELVariable(name, type, navigation);
    }
    return null;
  }

  /** The annotation's {@code value}/{@code name}, else the type's class name, decapitalized. */
  private static @Nullable String attributeName(@NotNull PsiAnnotation annotation, @Nullable PsiType type) {
    // value comes first, then name. An empty string counts as unset in both cases.
    String value = AnnotationUtil.getStringAttributeValue(annotation, "value");
    if (StringUtil.isEmpty(value)) value = AnnotationUtil.getStringAttributeValue(annotation, "name");
    return StringUtil.isEmpty(value) ? conventionName(type) : value;
  }

  /**
   * Null for a type without a class, such as a primitive. Otherwise the simple class name is
   * decapitalized.
   */
  private static @Nullable String conventionName(@Nullable PsiType type) {
    PsiClass psiClass = PsiTypesUtil.getPsiClass(type);
    String name = psiClass == null ? null : psiClass.getName();
    return name == null ? null : StringUtil.decapitalize(name);
  }

  /**
   * References from the name in a handler parameter's {@code @ModelAttribute("name")} to the model variable of that name
   * the controller's {@code @ModelAttribute} methods or views give.
   */
  public static void registerModelVariablesReferenceProvider(PsiReferenceRegistrar registrar) {
    UastReferenceRegistrar.registerUastReferenceProvider(
      registrar, UastPatternsKt.injectionHostUExpression(true),
      UastReferenceRegistrar.uastInjectionHostReferenceProvider((expression, host) -> {
        // Only strings inside a @ModelAttribute annotation get a reference. The nearest enclosing
        // annotation must itself be @ModelAttribute.
        UAnnotation annotation = UastUtils.getParentOfType(expression, UAnnotation.class);
        if (annotation == null || !MODEL_ATTRIBUTE.equals(annotation.getQualifiedName())) return PsiReference.EMPTY_ARRAY;
        UMethod method = UastUtils.getParentOfType(expression, UMethod.class);
        PsiClass controller = method == null || method.getJavaPsi() == null ? null : method.getJavaPsi().getContainingClass();
        String name = UastUtils.evaluateString(expression);
        // A name that does not evaluate to a constant, or a method outside any class, gives no
        // reference.
        if (controller == null || name == null) return PsiReference.EMPTY_ARRAY;
        return new PsiReference[]{new ModelVariableReference(host, controller, name)};
      }));
  }

  private static final class ModelVariableReference extends PsiReferenceBase<PsiElement> {
    private final PsiClass myController;
    private final String myName;

    ModelVariableReference(PsiElement element, PsiClass controller, String name) {
      // Quotes are stripped as in the other providers: "user" gives the range 1 to 5.
      super(element, TextRange.from(1, Math.max(0, element.getTextLength() - 2)), true);
      myController = controller;
      myName = name;
    }

    @Override
    public @Nullable PsiElement resolve() {
      // The whole map is rebuilt on every resolve. The first variable of that name, taken across
      // all views, wins, and its navigation element is returned.
      for (PsiVariable variable : getVariables(myController).values()) {
        if (myName.equals(variable.getName())) return variable.getNavigationElement();
      }
      return null;
    }

    @Override
    public Object @NotNull [] getVariants() {
      // distinct drops the repeats left when a variable is listed under several views.
      return getVariables(myController).values().stream().map(PsiVariable::getName).distinct().toArray();
    }
  }

}
