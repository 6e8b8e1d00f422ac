package com.intellij.database.model;

/** Marks a model object that comes from outside the database's own metadata (such as a relation guessed or declared by the user). */
public interface DasExternal {
}
