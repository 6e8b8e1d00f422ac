package com.intellij.batch.model.job;

/** The root element of a job XML (META-INF/batch-jobs/*.xml). */
public interface Job extends IdentifiedContainer {
}
