package com.intellij.batch.model.job;

/** The flow element of a job XML: a sequence of execution elements. */
public interface Flow extends IdentifiedContainer {
}
