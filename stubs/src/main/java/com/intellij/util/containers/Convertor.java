// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
