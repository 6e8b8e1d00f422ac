// Stand-in for the host platform: only what the parts call.
package com.selradex.vendor;

public class GoVendoringUtil {
  public static boolean isVendoringEnabled(com.intellij.openapi.module.Module module) {
    return true;
  }

  public static boolean isVendoringEnabled(com.intellij.psi.PsiElement context) {
    return isVendoringEnabled(com.selradex.util.GoUtil.module(context));
  }
}
