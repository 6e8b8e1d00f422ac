/*
 * DOM model of a job repository element, typed as a SimpleJobRepository bean. Its attributes
 * reference data source, transaction manager and LOB handler beans, and set the create isolation
 * level, maximum varchar length and table prefix. The bean name provider is built with
 * DEFAULT_NAME as its fallback name.
 */
package com.intellij.spring.batch.model.xml.dom;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.BeanName;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.FallBackBeanNameProvider;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@BeanType("org.springframework.batch.core.repository.support.SimpleJobRepository")
@BeanName(provider = JobRepository.JobRepositoryBeanNameProvider.class)
@Presentation(typeName = "Job Repository")
public interface JobRepository extends DomSpringBean, SpringBatchDomElement {

  /**
   * Fallback bean name, passed to the nested provider below.
   */
  @NonNls
  String DEFAULT_NAME = "jobRepository";

  /**
   * Must resolve to a javax.sql.DataSource bean.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("javax.sql.DataSource")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getDataSource();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.transaction.PlatformTransactionManager")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTransactionManager();

  /**
   * Limited to the constants of the Isolation enum.
   */
  @NotNull
  GenericAttributeValue<Isolation> getIsolationLevelForCreate();

  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType("org.springframework.jdbc.support.lob.LobHandler")
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getLobHandler();

  /**
   * Parsed as an Integer value.
   */
  @NotNull
  GenericAttributeValue<Integer> getMaxVarcharLength();

  /**
   * Marked as not required; none of the other attributes in this element carry that mark.
   */
  @Required(false)
  @NotNull
  GenericAttributeValue<String> getTablePrefix();

  /**
   * Gives FallBackBeanNameProvider DEFAULT_NAME as the name to fall back on for JobRepository
   * elements.
   */
  class JobRepositoryBeanNameProvider extends FallBackBeanNameProvider<JobRepository> {
    public JobRepositoryBeanNameProvider() {
      super(DEFAULT_NAME);
    }
  }

}
