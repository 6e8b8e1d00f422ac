// Stand-in for the host platform: only what the parts call.
// Licence verifier stand-in: it holds no key and always refuses, so PluginVerifier's check stays in force.
package com.intellij.ultimate;

import java.math.BigInteger;

public class UltimateVerifier {

  public static UltimateVerifier getInstance() {
    return new UltimateVerifier();
  }

  public String verify(BigInteger challenge) {
    return null;
  }

  public BigInteger checkResult(String result, BigInteger exponent, BigInteger modulus) throws Exception {
    throw new Exception("No licence verifier on the stand-in host");
  }
}
