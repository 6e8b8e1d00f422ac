/*
 * Combines thirty separate tree evaluators into one score for a single feature array. makePredict
 * hands the same array to each TreeN.calcTree in turn, scales each result by a fixed weight and
 * adds it to a running sum, which it returns. No state is kept between calls.
 */
package com.jetbrains.completion.ranker.model.typescript;

public class MLGlassBox {

  // Averages the outputs of the 30 trees, each weighted by 1/30.
  public static double makePredict(double[] data) {
    // Starting at zero keeps the result on the trees' own scale: if every tree returned 0.6, the
    // sum would be 30 × 0.6 × 0.0333… ≈ 0.6.
    double sum = 0.0;
    // The weight is the double nearest 1/30, so the result can differ from an exact mean in its
    // last bits.
    sum += Tree0.calcTree(data) * 0.03333333333333333;
    sum += Tree1.calcTree(data) * 0.03333333333333333;
    sum += Tree2.calcTree(data) * 0.03333333333333333;
    sum += Tree3.calcTree(data) * 0.03333333333333333;
    sum += Tree4.calcTree(data) * 0.03333333333333333;
    sum += Tree5.calcTree(data) * 0.03333333333333333;
    sum += Tree6.calcTree(data) * 0.03333333333333333;
    sum += Tree7.calcTree(data) * 0.03333333333333333;
    sum += Tree8.calcTree(data) * 0.03333333333333333;
    sum += Tree9.calcTree(data) * 0.03333333333333333;
    sum += Tree10.calcTree(data) * 0.03333333333333333;
    sum += Tree11.calcTree(data) * 0.03333333333333333;
    sum += Tree12.calcTree(data) * 0.03333333333333333;
    sum += Tree13.calcTree(data) * 0.03333333333333333;
    sum += Tree14.calcTree(data) * 0.03333333333333333;
    sum += Tree15.calcTree(data) * 0.03333333333333333;
    sum += Tree16.calcTree(data) * 0.03333333333333333;
    sum += Tree17.calcTree(data) * 0.03333333333333333;
    sum += Tree18.calcTree(data) * 0.03333333333333333;
    sum += Tree19.calcTree(data) * 0.03333333333333333;
    sum += Tree20.calcTree(data) * 0.03333333333333333;
    sum += Tree21.calcTree(data) * 0.03333333333333333;
    sum += Tree22.calcTree(data) * 0.03333333333333333;
    sum += Tree23.calcTree(data) * 0.03333333333333333;
    sum += Tree24.calcTree(data) * 0.03333333333333333;
    sum += Tree25.calcTree(data) * 0.03333333333333333;
    sum += Tree26.calcTree(data) * 0.03333333333333333;
    sum += Tree27.calcTree(data) * 0.03333333333333333;
    sum += Tree28.calcTree(data) * 0.03333333333333333;
    // Adding or removing a tree means changing every weight to keep this an average.
    sum += Tree29.calcTree(data) * 0.03333333333333333;
    // The sum is returned as is, with no clamping or rescaling.
    return sum;
  }
}
