/*
 * Keeps an ordered list of comment prefixes whose comments are exempt from getting a leading
 * space, and reads and writes that list as XML elements named "prefix". requiresLeadingSpace
 * checks a comment's text against the list. A copy-on-write list lets lookups iterate while the
 * settings panel replaces the contents.
 */
package com.selradex.formatter.settings;

import com.intellij.configurationStore.XmlSerializer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.annotations.XCollection;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class GoCommentsWithoutLeadingSpace implements JDOMExternalizable {
  @XCollection(elementName = "prefix", style = XCollection.Style.v2)
  private final List<String> prefixes = new CopyOnWriteArrayList<>();
  
  public void add(@NotNull String commentPrefix) {
    prefixes.add(commentPrefix);
  }
  
  public void reset() {
    prefixes.clear();
  }

  /**
   * Clears the list and adds the new prefixes under this object's lock. add and reset are not
   * synchronized, so they can still interleave with this method.
   */
  public synchronized void set(@NotNull List<String> newPrefixes) {
    reset();
    prefixes.addAll(newPrefixes);
  }
  
  public synchronized boolean requiresLeadingSpace(@NotNull String commentText) {
    return prefixes.stream().noneMatch(commentText::startsWith);
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    set(XmlSerializer.deserialize(element, GoCommentsWithoutLeadingSpace.class).prefixes);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    XmlSerializer.serializeObjectInto(this, element);
  }

  @Override
  public String toString() {
    return prefixes.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof GoCommentsWithoutLeadingSpace)) return false;
    GoCommentsWithoutLeadingSpace space = (GoCommentsWithoutLeadingSpace)o;
    // Compares the lists in order, so ["a", "b"] and ["b", "a"] are not equal here.
    return Objects.equals(prefixes, space.prefixes);
  }

  @NotNull
  List<String> getPrefixes() {
    return prefixes;
  }
}
