/*
 * Redeclares the common cascade getters with DOM value types, so each cascade kind of a mapping
 * file reads as a Boolean element value.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship's cascade setting in a mapping file. */
public interface CascadeType extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CascadeType {
  /**
   * Cascade-all stands for every other cascade kind at once.
   */
  @Override
  com.intellij.util.xml.GenericDomValue<Boolean> getCascadeAll();
  @Override
  com.intellij.util.xml.GenericDomValue<Boolean> getCascadePersist();
  @Override
  com.intellij.util.xml.GenericDomValue<Boolean> getCascadeMerge();
  @Override
  com.intellij.util.xml.GenericDomValue<Boolean> getCascadeRemove();
  @Override
  com.intellij.util.xml.GenericDomValue<Boolean> getCascadeRefresh();
}
