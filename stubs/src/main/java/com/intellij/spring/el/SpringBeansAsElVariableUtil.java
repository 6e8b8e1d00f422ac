// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.el;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiVariable;

import java.util.List;

public class SpringBeansAsElVariableUtil {
  /** Adds the module's Spring beans as variables (the stand-in's modules have no Spring model: none). */
  public static void addVariables(List<? super PsiVariable> variables, Module module) {
  }
}
