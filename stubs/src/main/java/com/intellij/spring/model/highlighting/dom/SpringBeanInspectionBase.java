// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.highlighting.dom;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringModelVisitor;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

public class SpringBeanInspectionBase {
  protected SpringModelVisitor createVisitor(DomElementAnnotationHolder holder, Beans beans, CommonSpringModel model) {
    return new SpringModelVisitor();
  }
}
