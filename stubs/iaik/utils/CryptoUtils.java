// Stand-in for the maker's byte utilities.
package iaik.utils;

public final class CryptoUtils {
  public static void spreadIntsToBytes(int[] in, int inOff, byte[] out, int outOff, int intLen) {
    for (int i = 0; i < 4 * intLen; i++) {
      out[outOff + i] = (byte) (in[inOff + i / 4] >> 24 - 8 * (i % 4));
    }
  }
}
