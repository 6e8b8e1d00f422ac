/*
 * Holds RSA private-key CRT values (p, q, their exponents and inverses) behind getters, on top of
 * the modulus and exponent that RsaPublicParams validates. A static int state is set once by the
 * class initializer using computeInitFlag.
 */
package com.jetbrains.crypto.params;

import java.math.BigInteger;

public class RsaPrivateCrtParams extends RsaPublicParams {

  private BigInteger p;
  private BigInteger q;
  private BigInteger dP;
  private BigInteger dQ;
  private BigInteger pInv;
  private BigInteger qInv;
  private static int initState;

  static {
    // When this runs, initState still holds its default 0, so computeInitFlag returns 4 and the
    // state becomes 80.
    if (computeInitFlag() != 0) {
      setInitState(80);
    }
  }

  /**
   * All arguments go straight to RsaPublicParams, whose constructor performs the key derivation
   * and the modulus and exponent checks.
   */
  public RsaPrivateCrtParams(long keyHigh, boolean isPrivate, int keyLow, BigInteger modulus, BigInteger exponent) {
    super(keyHigh, isPrivate, keyLow, modulus, exponent);
  }

  public BigInteger getP() {
    return p;
  }

  public BigInteger getQ() {
    return q;
  }

  public BigInteger getDP() {
    return dP;
  }

  public BigInteger getDQ() {
    return dQ;
  }

  public BigInteger getPInv() {
    return pInv;
  }

  public BigInteger getQInv() {
    return qInv;
  }

  public static void setInitState(int initState) {
    RsaPrivateCrtParams.initState = initState;
  }

  public static int getInitState() {
    return initState;
  }

  /**
   * Builds a bit mask: bit value 4 is set only while initState is zero; otherwise the result is 0.
   */
  public static int computeInitFlag() {
    int result = 0;
    if (getInitState() == 0) {
      result |= 4;
    }
    return result;
  }
}
