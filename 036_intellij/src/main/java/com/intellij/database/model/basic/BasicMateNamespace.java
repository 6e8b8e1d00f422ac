package com.intellij.database.model.basic;

/** A namespace that can stand for another one (substituted). */
public interface BasicMateNamespace extends BasicNamespace {
}
