/*
 * Checks that MLGlassBox.makePredict returns the plain average of the thirty tree functions Tree0
 * to Tree29. It tests this for an all-zero input and an all-one input of 119 features, and holds
 * both scores to fixed expected values.
 */
package com.jetbrains.completion.ranker.model.typescript;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class MLGlassBoxTest {
  @Test
  void scoreIsTheMeanOfTheThirtyTrees() throws Exception {
    double[] zeros = new double[119];
    double[] ones = new double[119];
    Arrays.fill(ones, 1.0);

    double low = MLGlassBox.makePredict(zeros);
    double high = MLGlassBox.makePredict(ones);

    assertEquals(meanOfTrees(zeros), low, 1e-12);
    assertEquals(meanOfTrees(ones), high, 1e-12);
    assertEquals(0.2115522808127877, low, 1e-12);
    assertEquals(0.54, high, 1e-12);
    assertNotEquals(low, high);
  }

  private static double meanOfTrees(double[] data) throws Exception {
    double sum = 0;
    for (int i = 0; i < 30; i++) {
      // Each Tree class is found by name in MLGlassBox's package, and its static calcTree is
      // invoked with a null receiver. A missing class or method throws, which fails the test.
      sum += (double)Class.forName(MLGlassBox.class.getPackageName() + ".Tree" + i).getMethod("calcTree", double[].class).invoke(null, data);
    }
    return sum / 30;
  }
}
