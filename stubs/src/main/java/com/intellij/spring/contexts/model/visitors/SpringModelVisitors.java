// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.contexts.model.visitors;

import com.intellij.spring.CommonSpringModel;

/** Visits a Spring model and the models it relates to; the stand-in's models relate to none. */
public class SpringModelVisitors {
  public static <P> boolean visitRelatedModels(CommonSpringModel model, CommonSpringModelVisitorContext<P> context) {
    return context.visit(model);
  }
}
