/*
 * Checks Spring bean configuration for web-socket beans. Each call to createVisitor builds a model
 * visitor that passes every SpringWebSocketBean it meets to one SpringWebSocketModelVisitor, which
 * is built around the given annotation holder; other beans are passed over.
 */
package com.intellij.spring.websocket.inspections;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringModelVisitor;
import com.intellij.spring.model.highlighting.dom.SpringBeanInspectionBase;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.websocket.model.xml.SpringWebSocketBean;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebSocketConfigurationInspection extends SpringBeanInspectionBase {

  @NonNls
  @NotNull
  public String getShortName() {
    return "SpringWebSocketConfigurationInspection";
  }

  protected SpringModelVisitor createVisitor(DomElementAnnotationHolder holder, @NotNull final Beans beans, @Nullable final CommonSpringModel model) {
    // One delegate visitor is made per call and shared by every bean the returned visitor meets.
    final SpringWebSocketModelVisitor visitor = new SpringWebSocketModelVisitor(holder);
    return new SpringModelVisitor(){

      @Override
      protected boolean visitBean(final CommonSpringBean bean) {
        if (bean instanceof SpringWebSocketBean) {
          ((SpringWebSocketBean) bean).accept(visitor);
        }
        // Returns true for every bean, whether it matched the web-socket type or not.
        return true;
      }
    };
  }
}
