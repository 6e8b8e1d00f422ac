package com.intellij.database.model.basic;


/** A database: the namespace that holds schemas. */
public interface BasicDatabase extends BasicNamespace {
}
