package com.intellij.batch.model.job;

/** The decision element of a job XML. */
public interface Decision extends Identified {
}
