// Stand-in for the host platform: only what the parts call.
package com.intellij.util.proxy;

import javax.crypto.Cipher;
import java.security.Key;

/** Encrypts and decrypts stored properties with a key. */
public class PropertiesEncryptionSupport {
  private final Key myKey;

  public PropertiesEncryptionSupport(Key key) {
    myKey = key;
  }

  public byte[] encrypt(byte[] data) throws Exception {
    Cipher cipher = Cipher.getInstance(myKey.getAlgorithm());
    cipher.init(Cipher.ENCRYPT_MODE, myKey);
    return cipher.doFinal(data);
  }

  public byte[] decrypt(byte[] data) throws Exception {
    Cipher cipher = Cipher.getInstance(myKey.getAlgorithm());
    cipher.init(Cipher.DECRYPT_MODE, myKey);
    return cipher.doFinal(data);
  }
}
