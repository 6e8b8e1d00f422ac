/*
 * A shared view of a JSF converter: its id, the class it converts for, and the element that
 * identifies it, any of which may be absent.
 */
package com.intellij.jsf.model.common;

import com.intellij.ide.presentation.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

@Presentation(icon = "AllIcons.Nodes.Jsf.Converter", typeName = "Converter")
public interface JsfCommonConverter {

  @Nullable
  String getConverterId();
  
  @Nullable
  PsiType getForClass();

  @Nullable
  PsiElement getIdentifyingElement();
}
