/*
 * Produces TypeScript constructor text for a class whose non-interface super classes declare
 * overloaded constructors. addTypeScriptOverloadCandidates collects the overload signatures of
 * those super constructors as chooser nodes. createMultiOverloadConstructor takes a chosen set of
 * them plus fields and emits one overload signature per chosen constructor, then a single
 * implementation. That implementation calls super with the merged super parameters and assigns
 * each field from a leading parameter. Generated parameter names are checked against sets of names
 * already in use, so no two parameters share a name.
 */
package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMemberUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptGenerateConstructorUtil {
  /**
   * Adds nothing when only one or no signature is found, since there is no choice to offer. It
   * also adds nothing if any non-interface super class has a constructor that is not a
   * TypeScriptFunction or that has no overload signatures.
   */
  static void addTypeScriptOverloadCandidates(@NotNull PsiElement clazz, @NotNull Collection<? super JSChooserElementNode> candidates) {
    if (!(clazz instanceof TypeScriptClass)) {
      return;
    }
    List<JSChooserElementNode> constructors = new ArrayList<>();
    for (JSClass superClass : ((JSClass)clazz).getSuperClasses()) {
      if (!superClass.isInterface()) {
        JSFunction constructor = superClass.getConstructor();
        // A null constructor also fails this instanceof test, so a super class without a
        // constructor aborts the whole collection rather than being skipped.
        if (!(constructor instanceof TypeScriptFunction)) {
          return;
        }
        Collection<? extends JSFunctionItem> overloadSignatures = TypeScriptPsiUtil.getAllOverloadSignatures(constructor);
        if (overloadSignatures.size() == 0) {
          return;
        }
        for (JSFunctionItem signature : overloadSignatures) {
          // Skips the overload implementation so that only declared signatures become candidates.
          if (signature instanceof TypeScriptFunction && !((TypeScriptFunction)signature).isOverloadImplementation()) {
            constructors.add(new JSNamedElementNode(signature));
          }
        }
      }
    }
    if (constructors.size() > 1) {
      candidates.addAll(constructors);
    }
  }

  /**
   * Generates one overload signature per super constructor, each starting with parameters for the given fields,
   * followed by a common implementation that passes the remaining parameters to <code>super</code>
   * and assigns the fields.
   * @param overloads set of constructors from super classes
   * @param toProcess fields to initialize from the leading constructor parameters
   */
  @NotNull
  static String createMultiOverloadConstructor(@NotNull PsiFile file,
                                               @NotNull List<? extends JSVariable> toProcess,
                                               @NotNull Set<? extends JSFunction> overloads,
                                               @NotNull Project project,
                                               PsiElement jsClass) {
    // Keys are member infos for the chosen overloads and values are each overload's parent cast to
    // JSClass. The same map is passed both as the key set and as the lookup when building
    // signatures.
    Map<TypeScriptMemberInfo, JSClass> allMappings = new HashMap<>();
    for (JSFunction function : overloads) {
      allMappings.put(TypeScriptMemberInfo.create(null, function), (JSClass)function.getParent());
    }
    TypeScriptImplementMemberUtil.Signature signature =
      TypeScriptImplementMemberUtil.getParametersAndReturnType(allMappings.keySet(), jsClass, allMappings);
    List<TypeScriptImplementMemberUtil.ParameterInfo> params = signature.params;
    // Holds the names of the merged super parameters. toParameterInfo adds each field parameter's
    // name here, so a later field avoids both the super names and the names of earlier fields.
    Set<String> names = params.stream().map(p -> p.name).collect(Collectors.toSet());

    List<TypeScriptImplementMemberUtil.ParameterInfo> toProcessAsParams =
      ContainerUtil.map(toProcess, variable -> toParameterInfo(variable, names, project, jsClass));
    // Field parameters come first and the super parameters follow, matching the order used for
    // each overload below.
    signature.params = ContainerUtil.concat(toProcessAsParams, params);

    StringBuilder fullBuilder = new StringBuilder();
    // Overloads are emitted in ascending order of their parameter count.
    for (JSFunction overload : ContainerUtil.sorted(overloads, Comparator.comparingInt(f -> f.getParameters().length))) {
      JSFunctionSignatureInfo info = TypeScriptImplementMemberUtil.buildFunctionInfo(TypeScriptMemberInfo.create(null, overload), jsClass,
                                                                                     "constructor", allMappings, false);
      Set<String> namesInOverload = info.getParameters().stream().map(p -> p.first).collect(Collectors.toSet());

      // Reversed because each insert goes to the start of the list. For fields a and b, b is
      // inserted first to give (b, ...), then a gives (a, b, ...).
      for (TypeScriptImplementMemberUtil.ParameterInfo inf : ContainerUtil.reverse(toProcessAsParams)) {
        // Renamed only against this overload's own parameter names. For example, a field parameter
        // x becomes x1 when the overload already has a parameter named x.
        info.addParameterAndTypeToStart(hackyMangleName(namesInOverload, inf.name), inf.type);
      }
      StringBuilder singleSignature = TypeScriptImplementMemberUtil.buildSignatureText(jsClass, info);
      fullBuilder.append(singleSignature).append(";");
    }
    StringBuilder functionText = TypeScriptImplementMemberUtil.buildCommonSignature("constructor", jsClass, signature);
    fullBuilder.append(functionText);
    fullBuilder.append("{\n");
    // The super call passes only the merged super parameters, never the field parameters.
    fullBuilder.append("super(");
    for (int i = 0; i < params.size(); i++) {
      TypeScriptImplementMemberUtil.ParameterInfo param = params.get(i);
      fullBuilder.append(param.name);
      if (i != params.size() - 1) {
        fullBuilder.append(',');
      }
    }
    fullBuilder.append(");\n");
    // toProcess and toProcessAsParams are index-aligned because the second was mapped from the
    // first in the same order.
    for (int i = 0; i < toProcess.size(); i++) {
      JSVariable variable = toProcess.get(i);
      TypeScriptImplementMemberUtil.ParameterInfo info = toProcessAsParams.get(i);
      String name = variable.getName();
      assert name != null;
      String insertedOwnName = JSSymbolUtil.handleSpecialPropertyNames(name, JSCodeStyleSettings.getQuoteChar(file));
      boolean hasBracket = insertedOwnName.startsWith("[");
      boolean isValidIdentifier = JSRefactoringUtil.isValidIdentifier(name, project);
      // A valid identifier gives this.name. A handled name that starts with "[" is appended
      // directly to this. Any other name is wrapped as this[name].
      fullBuilder
        .append(isValidIdentifier ? "this." : hasBracket ? "this" : "this[")
        .append(insertedOwnName)
        .append(!isValidIdentifier && !hasBracket ? "]" : "")
        .append(" = ")
        .append(info.name)
        .append(";\n");
    }
    fullBuilder.append("}");
    return fullBuilder.toString();
  }

  @NotNull
  private static TypeScriptImplementMemberUtil.ParameterInfo toParameterInfo(@NotNull JSVariable var, @NotNull Set<String> names,
                                                                             @NotNull Project project, @NotNull PsiElement jsClass) {
    String name = var.getName();
    // Derives the name through the accessor-name transform, then removes clashes with names in
    // use, then mangles it if it is still not a valid identifier.
    String parameterName = JSRefactoringUtil.transformVarNameToAccessorName(name, var);
    parameterName = hackyMangleName(names, parameterName);
    // handle invalid names by mangling
    boolean mangle = !JSRefactoringUtil.isValidIdentifier(parameterName, project);
    if (mangle) {
      parameterName = JavaScriptGenerateConstructorHandler.mangleParameterName(parameterName);
    }
    // Recorded so that the next field's parameter cannot reuse this name.
    names.add(parameterName);
    TypeScriptImplementMemberUtil.ParameterInfo info = new TypeScriptImplementMemberUtil.ParameterInfo();
    info.name = parameterName;
    info.type = BaseCreateMembersFix.getProcessedType(var.getJSType(), jsClass, var);
    // Field parameters are always required and never rest parameters.
    info.isOptional = false;
    info.isRest = false;
    return info;
  }

  @NotNull
  private static String hackyMangleName(@NotNull Set<String> names, @Nullable String parameterName) {
    // basic on-the-fly naming to ensure we don't have
    // two identical param names
    if (parameterName == null) parameterName = "p";
    // Appends "1" until the name is unused. With names {p, p1}, a null name becomes p, then p1,
    // then p11.
    while (names.contains(parameterName)) {
      parameterName += "1";
    }
    return parameterName;
  }
}
