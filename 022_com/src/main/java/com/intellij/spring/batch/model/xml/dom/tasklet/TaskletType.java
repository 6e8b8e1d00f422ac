/*
 * Describes a tasklet element that either holds a chunk or names the tasklet bean itself, as a ref
 * attribute, an inline bean or a ref child, plus an optional method on that bean. The remaining
 * accessors hold transaction, rollback, listener, restart and concurrency settings.
 */
package com.intellij.spring.batch.model.xml.dom.tasklet;

import com.intellij.psi.PsiMethod;
import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.spring.batch.model.xml.dom.StepListeners;
import com.intellij.spring.batch.model.xml.dom.tasklet.chunk.Chunk;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringRef;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface TaskletType extends SpringBatchDomElement {

  @NotNull
  Chunk getChunk();

  @NotNull
  TransactionAttributes getTransactionAttributes();

  @NotNull
  NoRollbackExceptionClasses getNoRollbackExceptionClasses();

  @NotNull
  StepListeners getListeners();

  @NotNull
  SpringBean getBean();

  @NotNull
  SpringRef getRef();

  /**
   * The attribute is named explicitly because getRef already maps to a nested ref element;
   * TaskletTypeMethodConverter reads both forms.
   */
  @Convert(SpringBeanResolveConverter.class)
  @Attribute("ref")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getRefAttribute();

  /**
   * The method name is resolved against the class of whichever bean the converter finds, checking
   * the ref attribute, then the inline bean, then the ref child.
   */
  @Convert(TaskletTypeMethodConverter.class)
  @NotNull
  GenericAttributeValue<PsiMethod> getMethod();

  @NotNull
  GenericAttributeValue<Integer> getStartLimit();

  @NotNull
  GenericAttributeValue<Boolean> getAllowStartIfComplete();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.transaction.PlatformTransactionManager")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTransactionManager();

  @RequiredBeanType("org.springframework.core.task.TaskExecutor")
  @Convert(SpringBeanResolveConverter.class)
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTaskExecutor();

  @NotNull
  GenericAttributeValue<Integer> getThrottleLimit();
}
