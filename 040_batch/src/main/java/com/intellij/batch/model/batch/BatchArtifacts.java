package com.intellij.batch.model.batch;

import com.intellij.util.xml.DomElement;

import java.util.List;

/** The root element of batch.xml: the named batch artifacts. */
public interface BatchArtifacts extends DomElement {
  List<BatchArtifactRef> getRefs();
}
