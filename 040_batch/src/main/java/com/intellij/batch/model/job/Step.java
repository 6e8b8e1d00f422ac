package com.intellij.batch.model.job;

/** The step element of a job XML. */
public interface Step extends Identified {
}
