// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoType;

/** Types made by code, not parsed. */
public class GoLightType {
  /** A builtin type named by its text. */
  public static class LightBuiltinType extends com.intellij.psi.impl.source.tree.LeafPsiElement implements GoType {
    private static final com.intellij.psi.tree.IElementType GO_TYPE =
        new com.intellij.psi.tree.IElementType("GO_TYPE", com.selradex.GoLanguage.INSTANCE);

    public LightBuiltinType(String name) {
      super(GO_TYPE, name);
    }
  }

  public static GoType getIntType(com.intellij.psi.PsiElement context) {
    return new LightBuiltinType("int");
  }

  public static GoType getBoolType(com.intellij.psi.PsiElement context) {
    return new LightBuiltinType("bool");
  }

  public static class LightPointerType implements com.selradex.psi.GoPointerType {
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
  public static class LightSliceType implements com.selradex.psi.GoArrayOrSliceType {
    private final GoType myType;

    public LightSliceType(GoType type) {
      myType = type;
    }

    public GoType getType() {
      return myType;
    }

    @Override
    public String getText() {
      return "[]" + myType.getText();
    }
  }

  /** The types of the results of a function with several. */
  public static class LightTypeList implements com.selradex.psi.GoTypeList {
    private final java.util.List<GoType> myTypes;

    public LightTypeList(java.util.List<GoType> types) {
      myTypes = types;
    }

    @Override
    public java.util.List<GoType> getTypeList() {
      return myTypes;
    }

    @Override
    public String getText() {
      return "(" + String.join(", ", myTypes.stream().map(type -> type == null ? "" : type.getText()).toList()) + ")";
    }
  }

  /** The type of a call to a function with no result. */
  public static class LightVoidType implements GoType {
  }

  /** The type of an untyped constant, named by its default type. */
  public static class LightUntypedType extends LightBuiltinType {
    private final String myDefaultName;

    public LightUntypedType(String defaultName) {
      super(defaultName);
      myDefaultName = defaultName;
    }

    /** The type an untyped constant takes where no other is asked for. */
    public GoType getDefaultType() {
      return new LightBuiltinType(myDefaultName);
    }
  }

  public static class LightUntypedBoolType extends LightUntypedType {
    public LightUntypedBoolType() {
      super("bool");
    }
  }

  public static class LightUntypedNumericType extends LightUntypedType {
    public LightUntypedNumericType(String defaultName) {
      super(defaultName);
    }
  }

  public static class LightUntypedStringType extends LightUntypedType {
    public LightUntypedStringType() {
      super("string");
    }
  }
}
