// Stand-in for Google Play services' Hex helper (com.google.android.gms:play-services-basement).
package com.google.android.gms.common.util;

public class Hex {
  /** Bytes of an even-length hex string, either case. */
  public static byte[] stringToBytes(String hex) {
    int len = hex.length();
    if (len % 2 != 0) throw new IllegalArgumentException("Hex string has odd number of characters");
    byte[] out = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      out[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
    }
    return out;
  }
}
