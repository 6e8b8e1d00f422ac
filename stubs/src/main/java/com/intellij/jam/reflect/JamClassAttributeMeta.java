// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamClassAttributeElement;

import java.util.ArrayList;
import java.util.List;

public class JamClassAttributeMeta {
  public static class Collection extends JamAttributeMeta<List<JamClassAttributeElement>> {
    public Collection(String attrName) {
      super(attrName, ArrayList::new);
    }
  }
}
