package com.intellij.spring.el.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.search.GlobalSearchScope;

/** A qualified type name: its type is the class of its dotted name, or of java.lang's short name. */
public abstract class SpringELQualifiedTypeBase extends ASTWrapperPsiElement implements SpringELQualifiedType {
  public SpringELQualifiedTypeBase(ASTNode node) {
    super(node);
  }

  @Override
  public PsiType getType() {
    String name = getText().replaceAll("\\s", "");
    // as in SpEL, a short name that names no class is one of java.lang's (T(Integer), T(Math))
    if (!name.isEmpty() && !name.contains(".") &&
        JavaPsiFacade.getInstance(getProject()).findClass(name, GlobalSearchScope.allScope(getProject())) == null) {
      name = "java.lang." + name;
    }
    return name.isEmpty() ? null : JavaPsiFacade.getInstance(getProject()).getElementFactory()
      .createTypeByFQClassName(name, GlobalSearchScope.allScope(getProject()));
  }

  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
