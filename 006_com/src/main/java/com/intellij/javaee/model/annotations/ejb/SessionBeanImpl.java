package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * A session bean over its annotated class (@Stateful or @Stateless): named after the class.
 */
public abstract class SessionBeanImpl implements SessionBean {
  public static final JamClassMeta<Stateful> STATEFUL_META = new JamClassMeta<>(Stateful.class);
  public static final JamClassMeta<Stateless> STATELESS_META = new JamClassMeta<>(Stateless.class);

  private final PsiClass myPsiClass;

  protected SessionBeanImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public GenericValue<String> getEjbName() {
    return ReadOnlyGenericValue.getInstance(myPsiClass.getName());
  }

  @Override
  public GenericValue<PsiClass> getEjbClass() {
    return ReadOnlyGenericValue.getInstance(myPsiClass);
  }

  public static class Stateful extends SessionBeanImpl {
    public Stateful(PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return ReadOnlyGenericValue.getInstance(SessionType.STATEFUL);
    }
  }

  public static class Stateless extends SessionBeanImpl {
    public Stateless(PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return ReadOnlyGenericValue.getInstance(SessionType.STATELESS);
    }
  }
}
