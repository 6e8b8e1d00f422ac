package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiVariable;

/** The template param name node of a Thymeleaf expression. */
public interface ThymesTemplateParamName extends PsiVariable {
}
