package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** How the extracted function is made: its name, form, visibility, scope and parameters. */
public interface JSExtractFunctionSettings {
  String getMethodName();

  boolean makeStatic();

  boolean makeFunctionExpression();

  JSAttributeList.AccessType getVisibility();

  JSExtractFunctionHandler.IntroductionScope getIntroductionScope();

  /** Null: every used variable is passed under its own name. */
  ParametersInfo getParametersInfo();

  boolean isReplaceAllOccurrences();

  /** The variables the fragment uses from outside, in order, and the options of those given as parameters. */
  final class ParametersInfo {
    public final List<JSNamedElement> variables = new ArrayList<>();
    public final Map<JSNamedElement, ParameterInfo> variableOptions = new LinkedHashMap<>();
  }

  final class ParameterInfo {
    public String name;
    public boolean used;
    public String type;
    public int index;
    public final Set<JSTypeSubstitutor.JSTypeGenericId> genericIds;

    public ParameterInfo(String name, boolean used, String type, int index, Set<JSTypeSubstitutor.JSTypeGenericId> genericIds) {
      this.name = name;
      this.used = used;
      this.type = type;
      this.index = index;
      this.genericIds = genericIds;
    }
  }
}
