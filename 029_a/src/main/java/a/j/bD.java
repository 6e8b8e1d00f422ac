package a.j;

/**
 * Bit flags in two groups: f, e and d make up the mask b_3;
 * g, i and a_3 make up the mask h.
 */
public interface bD {

  public static final byte f = 0x1;

  public static final byte e = 0x2;

  public static final byte d = 0x4;

  public static final byte g = 0x8;

  public static final byte b_3 =
      (f | e | d);

  public static final byte i = 0x10;

  public static final byte a_3 = 0x20;

  /**
   * Each mask is the OR of its group's bits: 0x07 and 0x38.
   */
  public static final byte h =
      (g | i | a_3);

  /**
   * Value with no bits set.
   */
  public static final byte c = 0x0;
}
