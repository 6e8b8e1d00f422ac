/*
 * Holds an editable list of functions as two parallel lists, one of import paths and one of names,
 * seeded from a defaults collection and saved to and loaded from a JDOM "functions" element.
 * Entries are added either as text, split at the last dot, or as a pair, and are looked up or
 * removed by pair with a linear scan. writeList rebuilds the entries as text in order and writes
 * nothing when they equal the defaults. readList on such a node then leaves the seeded defaults in
 * place.
 */
package com.selradex.inspections;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Functions named "importPath.Name", kept as two lists side by side (import paths and names) that a settings table
 * edits in place. The settings keep the list only where it differs from the defaults.
 */
public class GoFunctionDescriptors {
  /**
   * Both lists change together, so index i in one pairs with index i in the other.
   */
  private final List<String> myImportPaths = new ArrayList<>();
  private final List<String> myNames = new ArrayList<>();
  private final List<String> myDefaults;

  public GoFunctionDescriptors(Collection<String> defaults) {
    myDefaults = List.copyOf(defaults);
    addAll(defaults);
  }

  /**
   * Splits at the last dot: "a/b.c.Name" gives "a/b.c" and "Name", and text with no dot gives an
   * empty import path with the whole text as the name.
   */
  public void add(String text) {
    int dot = text.lastIndexOf('.');
    add(dot < 0 ? "" : text.substring(0, dot), text.substring(dot + 1));
  }

  private void add(String importPath, String name) {
    myImportPaths.add(importPath);
    myNames.add(name);
  }

  public void addAll(Collection<String> texts) {
    texts.forEach(this::add);
  }

  public void clear() {
    myImportPaths.clear();
    myNames.clear();
  }

  public boolean contains(String importPath, String name) {
    return indexOf(importPath, name) >= 0;
  }

  /**
   * Only the first matching pair is removed, since add keeps duplicates.
   */
  public void remove(String importPath, String name) {
    int index = indexOf(importPath, name);
    if (index >= 0) {
      myImportPaths.remove(index);
      myNames.remove(index);
    }
  }

  private int indexOf(String importPath, String name) {
    for (int i = 0; i < myNames.size(); i++) {
      if (myNames.get(i).equals(name) && myImportPaths.get(i).equals(importPath)) return i;
    }
    return -1;
  }

  public List<String> getImportPaths() {
    return myImportPaths;
  }

  public List<String> getFunctionNames() {
    return myNames;
  }

  private List<String> texts() {
    List<String> result = new ArrayList<>();
    for (int i = 0; i < myNames.size(); i++) result.add(myImportPaths.get(i) + "." + myNames.get(i));
    return result;
  }

  /** Replaces the list with the one kept under "functions", where there is one. */
  public static void readList(Element node, GoFunctionDescriptors dst) {
    Element items = node.getChild("functions");
    if (items == null) return;
    dst.clear();
    for (Object child : items.getChildren("function")) {
      Element item = (Element)child;
      String importPath = item.getAttributeValue("importPath");
      String name = item.getAttributeValue("name");
      if (importPath != null && name != null) dst.add(importPath, name);
    }
  }

  public void writeList(Element node) {
    if (texts().equals(myDefaults)) return;
    Element items = new Element("functions");
    for (int i = 0; i < myNames.size(); i++) {
      Element item = new Element("function");
      item.setAttribute("importPath", myImportPaths.get(i));
      item.setAttribute("name", myNames.get(i));
      items.addContent(item);
    }
    node.addContent(items);
  }
}
