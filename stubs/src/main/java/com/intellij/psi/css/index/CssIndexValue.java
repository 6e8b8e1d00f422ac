// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.index;

public class CssIndexValue {

  public static final CssIndexValue KEYFRAMES = new CssIndexValue();


  public String indexKey(String name) {
    return name;
  }



}
