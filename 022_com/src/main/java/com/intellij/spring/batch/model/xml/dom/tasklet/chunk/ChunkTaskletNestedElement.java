package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

import com.intellij.spring.batch.model.xml.dom.BeanElementGroup;

/** A reader, processor, writer or policy of a chunk, by a nested bean or a reference. */
public interface ChunkTaskletNestedElement extends BeanElementGroup {
}
