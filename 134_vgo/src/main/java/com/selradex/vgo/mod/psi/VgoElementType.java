/*
 * Tags each composite go.mod node type with the go.mod language; instances differ only by their
 * debug name.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A composite node of a go.mod tree.
 */
public class VgoElementType extends IElementType {
  public VgoElementType(@NonNls @NotNull String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }
}
