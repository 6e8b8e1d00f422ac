// Stand-in for the host platform: only what the parts call.
package com.intellij.cdi.utils;

import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.List;

public class CdiInjectionUtils {
  public static Collection<InjectionPointDescriptor> getInjectionPoints(PsiClass psiClass) {
    return List.of();
  }
}
