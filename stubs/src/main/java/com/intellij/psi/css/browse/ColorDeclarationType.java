// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.browse;

public enum ColorDeclarationType {
  RGB, RGBA, HSL, HSLA, GRAY, HWB, COLOR;

  /** The kind named by a colour function's name ("rgba", "hsl(" ...), else null. */
  public static ColorDeclarationType fromColorTerm(com.intellij.psi.PsiElement p0) {
    String name = p0 == null ? "" : p0.getText().trim().toUpperCase(java.util.Locale.ROOT);
    name = name.contains("(") ? name.substring(0, name.indexOf('(')).trim() : name;
    for (ColorDeclarationType type : values()) {
      if (type != COLOR && type.name().equals(name)) return type;
    }
    return null;
  }

  /** The kind of a colour term: that of its colour function, else a plain colour (a name or a hex value). */
  public static ColorDeclarationType fromColorTerm(com.intellij.psi.css.CssTerm p0) {
    ColorDeclarationType type = fromColorTerm((com.intellij.psi.PsiElement)p0);
    return type != null ? type : COLOR;
  }

  public boolean withAlphaChannel() {
    return this == RGBA || this == HSLA;
  }
}
