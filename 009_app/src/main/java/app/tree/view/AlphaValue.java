package app.tree.view;

/**
 * <code>AlphaValue</code> is a wrapper class for an alpha-transparency value
 * in the range from 0 to 1.
 */
public final class AlphaValue {
  /** The alpha transparency value. */
  private float alpha;

  /**
   * Returns the alpha value.
   * @return the alpha value
   */
  public float getAlpha() {
    return alpha;
  }

  /**
   * Sets the alpha value, clamped to the range from 0 to 1.
   * @param alpha the new alpha value
   */
  public void setAlpha(float alpha) {
    // Values below 0 become 0 and above 1 become 1, so 1.5 stores 1 and -0.2 stores 0. NaN fails
    // both tests and is stored unchanged.
    if (alpha < 0) {
      this.alpha = 0;
    } else if (alpha > 1) {
      this.alpha = 1;
    } else {
      this.alpha = alpha;
    }
  }
}
