// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.model.impl;

import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;

import java.util.Set;

/** A DOM model over its config files: their merged root (here the root of the file it is made with) and the files. */
public class DomModelImpl<T extends DomElement> {
  private final DomFileElement<T> myMergedModel;
  private final Set<XmlFile> myConfigFiles;

  public DomModelImpl(DomFileElement<T> mergedModel, Set<XmlFile> configFiles) {
    myMergedModel = mergedModel;
    myConfigFiles = configFiles;
  }

  public T getMergedModel() {
    return myMergedModel.getRootElement();
  }

  public DomFileElement<T> getRoot() {
    return myMergedModel;
  }

  public Set<XmlFile> getConfigFiles() {
    return myConfigFiles;
  }
}
