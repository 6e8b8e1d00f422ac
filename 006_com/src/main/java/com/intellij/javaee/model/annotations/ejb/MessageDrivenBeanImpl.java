/*
 * Models a message-driven bean. It takes its annotation from the class's @MessageDriven and its
 * interceptors from the same @Interceptors lookup that session beans use.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

import java.util.List;

/**
 * A message-driven bean over its class annotated @MessageDriven; the rest of the annotated EJB model comes from
 * {@link EnterpriseBeanImpl}.
 */
public class MessageDrivenBeanImpl extends EnterpriseBeanImpl implements MessageDrivenBean {
  /**
   * Shares the EJB archetype with the other bean metas; the root element queries this meta for
   * message-driven classes.
   */
  public static final JamClassMeta<MessageDrivenBeanImpl> MDB_META = new JamClassMeta<>(EJB_META_ARCHETYPE, MessageDrivenBeanImpl.class, null);

  public MessageDrivenBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // The annotation is looked up anew on each call, so it follows edits to the class.
    return PsiElementRef.real(findAnnotation("javax.ejb.MessageDriven"));
  }

  @Override
  public List<JamClassAttributeElement> getClassInterceptors() {
    // Delegates to the session-bean helper so both bean kinds read @Interceptors the same way.
    return SessionBeanImpl.getClassInterceptors(getPsiClass());
  }

  @Override
  protected JamClassMeta<?> getClassMeta() {
    return MDB_META;
  }
}
