/*
 * Base type for the sources of JSF EL variables. Subclasses override the module-and-file
 * getVariables; the context overload forwards to it and copies the result into a fresh list.
 * addNonNullVariable turns a DOM declaration into an implicit variable whose icon comes from the
 * overridable getCustomIcon.
 */
package com.intellij.jsf.el.contibutors;

import com.intellij.jsf.el.ELVariableProcessingContext;
import com.intellij.openapi.util.Key;
import com.intellij.psi.util.CachedValue;
import java.util.ArrayList;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomTarget;

import icons.JavaUltimateIcons;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfElVariablesContributor {

  /**
   * Default returns a new empty list, so a subclass that does not override it contributes nothing.
   */
  public Collection<PsiVariable> getVariables(@Nullable Module module, @NotNull PsiFile psiFile) {
    return new ArrayList<>();
  }

  /** The variables of the context: those of its module and file. */
  public List<PsiVariable> getVariables(ELVariableProcessingContext context) {
    // The copy lets callers change the returned list without touching any collection a subclass
    // keeps in its cache.
    return new ArrayList<>(getVariables(context.getModule(), context.getContainingFile()));
  }

  /** The key the variables are cached under in the file; null where they are computed on each call. */
  public Key<CachedValue<List<PsiVariable>>> getKey() {
    return null;
  }

  /**
   * Nothing is added when the class is null, the name is blank (for example "  "), or the DOM
   * element has no target.
   */
  protected void addNonNullVariable(@NotNull List<PsiVariable> vars, @NotNull DomElement domElement, @Nullable String name, @Nullable PsiClass psiClass) {
    if (psiClass == null || StringUtil.isEmptyOrSpaces(name)) return;

    final DomTarget target = DomTarget.getTarget(domElement);
    if (target == null) return;

    // The variable's navigation element is the PSI form of the DOM target, and its file is that
    // element's file, namely the file holding the declaration, not the EL file being resolved.
    final PsiElement pomElement = PomService.convertToPsi(target);
    // The variable's type is a class type built from psiClass, and its icon is routed through
    // getCustomIcon so subclasses can change it.
    vars.add(new JspImplicitVariableImpl(pomElement.getContainingFile(), name,
                                         JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(psiClass),
                                         pomElement, "NESTED") {
      @NotNull
      public Icon getIcon(final boolean open) {
        return getCustomIcon();
      }
    });
  }

  @NotNull
  protected Icon getCustomIcon() {
    return JavaUltimateIcons.Jsf.ManagedBean;
  }
}
