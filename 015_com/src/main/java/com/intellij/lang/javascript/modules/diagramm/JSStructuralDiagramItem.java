/*
 * Items identify the diagram's nodes. Two items are equal when both are files or both are not, and
 * their keys match, where a key is the live element or else the name. addImportedOrExported
 * records a member under its parent, and isExported then answers for that member.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

/** A module of the diagram (a file, a folder, or an unresolved module name) with its member items, each imported or exported. */
public class JSStructuralDiagramItem {
  private final SmartPsiElementPointer<PsiElement> myPointer;
  private final String myName;
  private final boolean myIsFile;
  /**
   * Every member, in the order it was added; exported members are also held in myExported.
   */
  private final List<JSStructuralDiagramItem> myUsedExported = new ArrayList<>();
  // Kept by identity: an item's hash follows key(), which changes when its element becomes invalid.
  private final Set<JSStructuralDiagramItem> myExported = Collections.newSetFromMap(new IdentityHashMap<>());
  private JSStructuralDiagramItem myParent;
  private Icon myIcon;

  public JSStructuralDiagramItem(SmartPsiElementPointer<PsiElement> pointer, String name, boolean isFile) {
    myPointer = pointer;
    myName = name;
    myIsFile = isFile;
  }

  public SmartPsiElementPointer<PsiElement> getElementPointer() {
    return myPointer;
  }

  public String getName() {
    return myName;
  }

  public boolean isFile() {
    return myIsFile;
  }

  public List<JSStructuralDiagramItem> getUsedExported() {
    return myUsedExported;
  }

  public void addImportedOrExported(JSStructuralDiagramItem item, boolean exported) {
    // The parent is overwritten, so adding one item to a second parent repoints it but leaves it
    // in the first parent's list.
    item.myParent = this;
    myUsedExported.add(item);
    if (exported) myExported.add(item);
  }

  public boolean isExported(JSStructuralDiagramItem item) {
    return myExported.contains(item);
  }

  public JSStructuralDiagramItem getParent() {
    return myParent;
  }

  public Icon getIcon() {
    return myIcon;
  }

  /**
   * The key falls back to the name when the pointer is null or its element is invalid, so equality
   * and the hash can change while the item sits in a hashed collection.
   */
  private Object key() {
    PsiElement element = myPointer == null ? null : myPointer.getElement();
    return element != null ? element : myName;
  }

  @Override
  public boolean equals(Object o) {
    // A file item and a member item with the same name or element are not equal, because myIsFile
    // differs.
    return o instanceof JSStructuralDiagramItem item && myIsFile == item.myIsFile && Objects.equals(key(), item.key());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(key());
  }
}
