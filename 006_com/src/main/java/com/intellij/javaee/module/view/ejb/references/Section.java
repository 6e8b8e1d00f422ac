package com.intellij.javaee.module.view.ejb.references;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One section of a references table: the children of one tag name under an element, their columns, add and edit. */
public interface Section<T extends CommonDomModelElement> {
  boolean isVisible();

  @NotNull
  DomElement getParentElement();

  @NotNull
  String getSubTagName();

  ColumnInfo<T, ?>[] createColumnInfos();

  /** A new child made in a dialog, or null where it is cancelled. */
  @Nullable
  T showAddDialog();

  void showEditDialog(T element);
}
