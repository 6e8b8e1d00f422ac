// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoType;

/** Types made by code, not parsed. */
public class GoLightType {
  /** A builtin type named by its text. */
  public static class LightBuiltinType extends com.intellij.psi.impl.source.tree.LeafPsiElement implements GoType {
    public LightBuiltinType(String name) {
      super(new com.intellij.psi.tree.IElementType("GO_TYPE", com.selradex.GoLanguage.INSTANCE), name);
    }
  }

  public static GoType getIntType(com.intellij.psi.PsiElement context) {
    return new LightBuiltinType("int");
  }

  public static GoType getBoolType(com.intellij.psi.PsiElement context) {
    return new LightBuiltinType("bool");
  }

  public static class LightPointerType implements GoType {
    private final GoType myType;

    public LightPointerType(GoType type) {
      myType = type;
    }

    public GoType getType() {
      return myType;
    }

    @Override
    public String getText() {
      return "*" + myType.getText();
    }
  }
}
