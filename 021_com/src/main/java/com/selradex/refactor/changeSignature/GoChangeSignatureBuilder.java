// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.refactor.changeSignature;

import com.intellij.psi.PsiElement;
import com.selradex.psi.*;

import java.util.ArrayList;
import java.util.List;

/**
 * The Go plug-in's change-signature refactoring, as its callers set it up. The refactoring itself (rewriting the
 * declaration and its usages) is not here: run and show keep the settings and change nothing.
 */
public class GoChangeSignatureBuilder {
  private final GoNamedSignatureOwner myMethod;
  private List<GoParameterInfo> myParameters;
  private List<GoParameterInfo> myResultParameters;

  private GoChangeSignatureBuilder(GoNamedSignatureOwner method) {
    myMethod = method;
  }

  public static GoChangeSignatureBuilder create(GoNamedSignatureOwner method) {
    return new GoChangeSignatureBuilder(method);
  }

  public GoChangeSignatureBuilder refactorImplementations(boolean refactorImplementations) {
    return this;
  }

  public GoChangeSignatureBuilder withLocationToSkip(PsiElement location) {
    return this;
  }

  public GoChangeSignatureBuilder withParameters(List<GoParameterInfo> parameters) {
    myParameters = parameters;
    return this;
  }

  public GoChangeSignatureBuilder withResultParameters(List<GoParameterInfo> parameters) {
    myResultParameters = parameters;
    return this;
  }

  public GoChangeSignatureBuilder withActiveTab(int tab) {
    return this;
  }

  public List<GoParameterInfo> getParameters() {
    return myParameters;
  }

  public List<GoParameterInfo> getResultParameters() {
    return myResultParameters;
  }

  public void run() {
  }

  public void show() {
  }

  /** The signature's parameters, one for each name (or each unnamed type), in order. */
  public static List<GoParameterInfo> getParameters(GoSignature signature) {
    return infos(signature == null ? null : signature.getParameters());
  }

  /** The signature's results: a single unnamed type, or the list in parentheses. */
  public static List<GoParameterInfo> getResultParameters(GoSignature signature) {
    GoResult result = signature == null ? null : signature.getResult();
    if (result == null) return new ArrayList<>();
    if (result.getType() != null) {
      List<GoParameterInfo> single = new ArrayList<>();
      single.add(new GoParameterInfo(0, "", result.getType(), false));
      return single;
    }
    return infos(result.getParameters());
  }

  private static List<GoParameterInfo> infos(GoParameters parameters) {
    List<GoParameterInfo> result = new ArrayList<>();
    if (parameters == null) return result;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      if (declaration.getParamDefinitionList().isEmpty()) {
        result.add(new GoParameterInfo(result.size(), "", declaration.getType(), declaration.isVariadic()));
      }
      for (GoParamDefinition definition : declaration.getParamDefinitionList()) {
        result.add(new GoParameterInfo(result.size(), definition.getName(), declaration.getType(), declaration.isVariadic()));
      }
    }
    return result;
  }
}
