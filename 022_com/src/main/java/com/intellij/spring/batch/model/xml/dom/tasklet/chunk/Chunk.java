package com.intellij.spring.batch.model.xml.dom.tasklet.chunk;

/** The chunk of a tasklet. */
public interface Chunk extends ChunkTaskletType {
}
