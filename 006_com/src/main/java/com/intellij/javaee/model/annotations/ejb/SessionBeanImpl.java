/*
 * Models session beans with one concrete subclass per annotation kind. Each subclass passes its
 * annotation name and session type to the shared constructor and returns its own meta. The root
 * element queries these three metas to list beans, and the annotation name held here locates the
 * annotation reference. Interceptors are read from the value attribute of @Interceptors by a
 * package-level helper that message-driven and entity beans also call.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.List;

/**
 * A session bean over its annotated class (@Stateful, @Stateless or @Singleton); the rest of the annotated EJB model comes from
 * {@link EnterpriseBeanImpl}.
 */
public abstract class SessionBeanImpl extends EnterpriseBeanImpl implements SessionBean {
  /**
   * There is one meta per session kind, and each names the concrete subclass that the root
   * element's matching query returns.
   */
  public static final JamClassMeta<Stateful> STATEFUL_META = new JamClassMeta<>(EJB_META_ARCHETYPE, Stateful.class, null);
  public static final JamClassMeta<Stateless> STATELESS_META = new JamClassMeta<>(EJB_META_ARCHETYPE, Stateless.class, null);
  public static final JamClassMeta<Singleton> SINGLETON_META = new JamClassMeta<>(EJB_META_ARCHETYPE, Singleton.class, null);

  /**
   * Reads the value attribute as a collection of classes, one element per class listed.
   */
  private static final JamClassAttributeMeta.Collection CLASS_INTERCEPTORS_VALUE_META = JamAttributeMeta.classCollection("value");
  private static final JamAnnotationMeta INTERCEPTORS_META =
    new JamAnnotationMeta("javax.interceptor.Interceptors").addAttribute(CLASS_INTERCEPTORS_VALUE_META);

  private final String myAnnotationName;
  private final SessionType mySessionType;

  protected SessionBeanImpl(PsiClass psiClass, String annotationName, SessionType sessionType) {
    super(psiClass);
    myAnnotationName = annotationName;
    mySessionType = sessionType;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // Uses the qualified name given by the subclass, e.g. "javax.ejb.Stateless" for Stateless.
    return PsiElementRef.real(findAnnotation(myAnnotationName));
  }

  @Override
  public List<JamClassAttributeElement> getClassInterceptors() {
    return getClassInterceptors(getPsiClass());
  }

  /** The classes that the class's @Interceptors names. */
  static List<JamClassAttributeElement> getClassInterceptors(PsiClass psiClass) {
    // Reads only the given class's own @Interceptors annotation.
    return INTERCEPTORS_META.getAttribute(psiClass, CLASS_INTERCEPTORS_VALUE_META);
  }

  @Override
  public GenericValue<SessionType> getSessionType() {
    // Fixed at construction, e.g. SessionType.SINGLETON for Singleton.
    return ReadOnlyGenericValue.getInstance(mySessionType);
  }

  /**
   * Each subclass pairs one annotation with its session type and meta; here that is Stateful with
   * SessionType.STATEFUL.
   */
  public static class Stateful extends SessionBeanImpl {
    public Stateful(PsiClass psiClass) {
      super(psiClass, "javax.ejb.Stateful", SessionType.STATEFUL);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return STATEFUL_META;
    }
  }

  public static class Stateless extends SessionBeanImpl {
    public Stateless(PsiClass psiClass) {
      super(psiClass, "javax.ejb.Stateless", SessionType.STATELESS);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return STATELESS_META;
    }
  }

  public static class Singleton extends SessionBeanImpl {
    public Singleton(PsiClass psiClass) {
      super(psiClass, "javax.ejb.Singleton", SessionType.SINGLETON);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return SINGLETON_META;
    }
  }
}
