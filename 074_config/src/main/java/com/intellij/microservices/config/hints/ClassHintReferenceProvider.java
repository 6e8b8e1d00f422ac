package com.intellij.microservices.config.hints;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A configuration value naming a class by its qualified name: it resolves to that class, where a base class is given
 * only to one of its inheritors, where concrete is set only to a class that is no interface and not abstract; a soft
 * reference's unresolved name is no error.
 */
public class ClassHintReferenceProvider extends HintReferenceProviderBase {
  private final @Nullable String myBaseClass;
  private final boolean myConcrete;
  private final boolean mySoft;

  public ClassHintReferenceProvider(@Nullable String baseClass, boolean concrete, boolean soft) {
    myBaseClass = baseClass;
    myConcrete = concrete;
    mySoft = soft;
  }

  @NotNull
  @Override
  protected PsiReference createReference(PsiElement element, TextRange range, ProcessingContext context) {
    return new HintReferenceBase(element, range) {
      @Override
      public boolean isSoft() {
        return mySoft;
      }

      @Override
      protected @Nullable PsiElement doResolve() {
        String name = getValue().trim();
        if (name.isEmpty()) return null;
        PsiClass psiClass = JavaPsiFacade.getInstance(getElement().getProject()).findClass(name, getElement().getResolveScope());
        if (psiClass == null) return null;
        if (myBaseClass != null && !InheritanceUtil.isInheritor(psiClass, myBaseClass)) return null;
        if (myConcrete && (psiClass.isInterface() || psiClass.hasModifierProperty(PsiModifier.ABSTRACT))) return null;
        return psiClass;
      }
    };
  }
}
