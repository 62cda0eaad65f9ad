// Stand-in for the maker's ANSI X9.63 KDF parameters, which also run the KDF.
package iaik.security.ec.common;

import iaik.asn1.structures.AlgorithmID;
import iaik.utils.CryptoUtils;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Derives keyLength/8 bytes by hashing Z, a big-endian counter starting at 1, and sharedInfo,
 * copying one digest block per round.
 */
public class X963KDFParameterSpec implements AlgorithmParameterSpec {
  private final AlgorithmID hash;
  private final int keyLength;
  private final byte[] sharedInfo;

  public X963KDFParameterSpec(AlgorithmID hash, int keyLength, byte[] sharedInfo) {
    this.hash = hash;
    this.keyLength = keyLength;
    this.sharedInfo = sharedInfo;
  }

  public byte[] deriveKey(byte[] z) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance(hash.getImplementationName());
    byte[] key = new byte[keyLength / 8];
    byte[] counter = new byte[4];
    for (int i = 1, done = 0; done < key.length; i++) {
      CryptoUtils.spreadIntsToBytes(new int[] { i }, 0, counter, 0, 1);
      digest.update(z);
      digest.update(counter);
      byte[] block = digest.digest(sharedInfo == null ? new byte[0] : sharedInfo);
      int n = Math.min(block.length, key.length - done);
      System.arraycopy(block, 0, key, done, n);
      done += n;
    }
    return key;
  }
}
