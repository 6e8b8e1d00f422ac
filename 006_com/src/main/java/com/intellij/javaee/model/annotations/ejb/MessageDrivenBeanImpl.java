package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * A message-driven bean over its class annotated @MessageDriven: named after the class.
 */
public class MessageDrivenBeanImpl implements MessageDrivenBean {
  public static final JamClassMeta<MessageDrivenBeanImpl> MDB_META = new JamClassMeta<>(MessageDrivenBeanImpl.class);

  private final PsiClass myPsiClass;

  public MessageDrivenBeanImpl(PsiClass psiClass) {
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
}
