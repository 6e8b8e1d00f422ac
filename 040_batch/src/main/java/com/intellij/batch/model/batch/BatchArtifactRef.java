package com.intellij.batch.model.batch;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** A ref element of batch.xml: an artifact's name and class. */
public interface BatchArtifactRef extends DomElement {
  GenericAttributeValue<String> getId();

  @Attribute("class")
  GenericAttributeValue<PsiClass> getClazz();
}
