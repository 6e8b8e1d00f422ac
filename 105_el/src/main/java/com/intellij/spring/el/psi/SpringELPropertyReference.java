package com.intellij.spring.el.psi;

/** The key of a property placeholder, {@code ${key}}. */
public interface SpringELPropertyReference extends SpringELExpression {
}
