package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMembersFix;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Overrides methods of a class's base classes in it: each with a body that calls the base method with its parameters. */
public class OverrideMethodsFix extends BaseCreateMembersFix<JSQualifiedNamedElement> {
  public OverrideMethodsFix(@NotNull JSClass jsClass) {
    super(jsClass);
  }

  @Override
  public @Nullable String buildFunctionText(@NotNull JSQualifiedNamedElement function, @Nullable String body) {
    if (body == null && function instanceof JSFunction) {
      JSFunction method = (JSFunction)function;
      String arguments = Arrays.stream(method.getParameters()).map(JSParameterListElement::getName)
        .map(name -> name == null ? "" : name).collect(Collectors.joining(", "));
      String call = "super." + method.getName() + "(" + arguments + ");";
      body = method.isConstructor() ? call : "return " + call;
    }
    return super.buildFunctionText(function, body);
  }
}
