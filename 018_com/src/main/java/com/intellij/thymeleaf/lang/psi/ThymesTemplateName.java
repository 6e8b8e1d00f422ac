package com.intellij.thymeleaf.lang.psi;

/** The template name node of a Thymeleaf expression. */
public interface ThymesTemplateName extends ThymeleafTemplateNameReference {
}
