/*
 * Supplies the fixed set of JSF implicit EL objects, such as facesContext, request and the scope
 * maps, as variables. The declarations are registered once in a static VariableInfoData bound to
 * JSF_EL_IMPLICIT_VARS_MAP, and ELResolveUtil creates or reuses a map of JspImplicitVariable built
 * from them for each file. The module plays no part, so every file gets the same names and types.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.CachedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PredefinedVariablesContributor extends JsfElVariablesContributor {

  /**
   * Key under which ELResolveUtil keeps the name-to-variable map built from ourData.
   */
  private static final Key<CachedValue<Map<String, JspImplicitVariable>>> JSF_EL_IMPLICIT_VARS_MAP = Key.create("jsf el implicit vars");
  /**
   * Shared by all instances; the static block fills it before any getVariables call can read it.
   */
  private static final ELResolveUtil.VariableInfoData ourData = new ELResolveUtil.VariableInfoData(JSF_EL_IMPLICIT_VARS_MAP);
  static {
    // Each entry pairs an EL name with a fully qualified type name; view is a UIViewRoot, while
    // component and compositeComponent share UIComponent.
    ourData.add("facesContext", "javax.faces.context.FacesContext");
    ourData.add("view", "javax.faces.component.UIViewRoot");
    ourData.add("application", "javax.servlet.ServletContext");
    ourData.add("session", "javax.servlet.http.HttpSession");
    ourData.add("request", "javax.servlet.http.HttpServletRequest");
    ourData.add("component", "javax.faces.component.UIComponent");
    // The six scope-like names from here through flowScope are all declared with type Object and
    // the extra true argument.
    ourData.add("viewScope", "java.lang.Object", true);
    ourData.add("flash", "java.lang.Object", true);
    ourData.add("applicationScope", "java.lang.Object", true);
    ourData.add("requestScope", "java.lang.Object", true);
    ourData.add("sessionScope", "java.lang.Object", true);
    ourData.add("flowScope", "java.lang.Object", true);
    ourData.add("compositeComponent", "javax.faces.component.UIComponent");
    // Single-valued maps such as header and param are typed String, their multi-valued forms
    // headerValues and paramValues String[].
    ourData.add("header", "java.lang.String", true);
    ourData.add("headerValues", "java.lang.String[]", true);
    ourData.add("initParam", "java.lang.String", true);
    ourData.add("param", "java.lang.String", true);
    ourData.add("paramValues", "java.lang.String[]", true);
    ourData.add("resource", "java.lang.Object", true);
  }

  @Override
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile psiFile) {
    // The map is created on first use or fetched from the cache; the module argument is never
    // read.
    Map<String, JspImplicitVariable> variablesMapImpl = ELResolveUtil.createOrGetPredefinedVariablesMapImpl(psiFile, ourData);
    // Returns a copy of the values, so changing the list leaves the cached map intact.
    return new ArrayList<>(variablesMapImpl.values());
  }
}
