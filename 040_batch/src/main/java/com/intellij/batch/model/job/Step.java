package com.intellij.batch.model.job;

import com.intellij.batch.model.BatchArtifactRefBean;
import com.intellij.batch.model.converters.BatchArtifactRefConverter;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** The step element of a job XML: the element it goes on to, and its batchlet or its chunk. */
public interface Step extends Identified {
  /** The id of the execution element that runs next. */
  GenericAttributeValue<Identified> getNext();

  Artifact getBatchlet();

  Chunk getChunk();

  /** An element that names a batch artifact by its ref. */
  interface Artifact extends DomElement {
    @Convert(BatchArtifactRefConverter.class)
    GenericAttributeValue<BatchArtifactRefBean> getRef();
  }

  /** A chunk: its reader, processor, writer and checkpoint algorithm. */
  interface Chunk extends DomElement {
    Artifact getReader();

    Artifact getProcessor();

    Artifact getWriter();

    Artifact getCheckpointAlgorithm();
  }
}
