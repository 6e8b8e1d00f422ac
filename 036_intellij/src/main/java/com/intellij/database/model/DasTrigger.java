package com.intellij.database.model;

/** A trigger (or rule) of a table. */
public interface DasTrigger extends DasTableChild {
}
