// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.highlighting.dom;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringModelVisitor;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

/** An inspection of the beans of Spring XML files: the visitor it makes sees each bean of the file. */
public class SpringBeanInspectionBase extends com.intellij.util.xml.highlighting.DomElementsInspection<Beans> {
  public SpringBeanInspectionBase() {
    super(Beans.class);
  }

  @Override
  public void checkFileElement(com.intellij.util.xml.DomFileElement<Beans> domFileElement, DomElementAnnotationHolder holder) {
    Beans beans = domFileElement.getRootElement();
    if (beans == null) return;
    SpringModelVisitor visitor = createVisitor(holder, beans, null);
    beans.acceptChildren(new com.intellij.util.xml.DomElementVisitor() {
      @Override
      public void visitDomElement(com.intellij.util.xml.DomElement element) {
        if (element instanceof com.intellij.spring.model.CommonSpringBean bean) SpringModelVisitor.visitBean(visitor, bean);
      }
    });
  }

  protected SpringModelVisitor createVisitor(DomElementAnnotationHolder holder, Beans beans, CommonSpringModel model) {
    return new SpringModelVisitor();
  }
}
