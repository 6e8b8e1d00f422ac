package com.intellij.spring.batch.model.xml.dom;

import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringRef;

import org.jetbrains.annotations.NotNull;

/** An element that names its bean by a nested bean or a reference. */
public interface BeanElementGroup extends SpringBatchDomElement {
  @NotNull
  SpringBean getBean();

  @NotNull
  SpringRef getRef();
}
