package com.intellij.lang.javascript.liveTemplates;

import com.intellij.codeInsight.template.TemplateContextType;

/** A live-template context of JavaScript statements, under its id within a wider context. */
public abstract class JSStatementContextTypeBase extends TemplateContextType {
  protected JSStatementContextTypeBase(String id, Class<? extends TemplateContextType> baseContextType) {
    super(id, id, baseContextType);
  }
}
