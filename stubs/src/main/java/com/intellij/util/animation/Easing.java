// Stand-in for the host platform: only what the parts call.
package com.intellij.util.animation;

public interface Easing {
  double calc(double x);
}
