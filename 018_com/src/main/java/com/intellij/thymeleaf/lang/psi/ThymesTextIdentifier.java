package com.intellij.thymeleaf.lang.psi;

/** The text identifier node of a Thymeleaf expression. */
public interface ThymesTextIdentifier extends ThymeleafReference {
}
