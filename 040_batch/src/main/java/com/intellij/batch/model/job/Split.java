package com.intellij.batch.model.job;

/** The split element of a job XML. */
public interface Split extends Identified {
}
