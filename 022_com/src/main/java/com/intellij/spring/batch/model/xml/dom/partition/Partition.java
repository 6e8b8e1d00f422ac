package com.intellij.spring.batch.model.xml.dom.partition;

/** The partition of a step. */
public interface Partition extends PartitionType {
}
