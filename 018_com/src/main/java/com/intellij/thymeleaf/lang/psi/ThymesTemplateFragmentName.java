package com.intellij.thymeleaf.lang.psi;

/** The template fragment name node of a Thymeleaf expression. */
public interface ThymesTemplateFragmentName extends ThymeleafTemplateFragmentReference {
}
