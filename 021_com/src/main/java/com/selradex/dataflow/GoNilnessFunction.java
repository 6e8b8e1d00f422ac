// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.dataflow;

import com.selradex.psi.GoExpression;

/** The Go plug-in's nilness analysis; the stand-in knows nothing of a value's nilness (null). */
public class GoNilnessFunction {
  public static GoNilness getExpressionNilness(GoExpression expression) {
    return null;
  }
}
