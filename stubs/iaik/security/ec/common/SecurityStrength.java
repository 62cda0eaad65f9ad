// Stand-in for the maker's security strength helper: a JDK DRBG of the strength a curve gives.
package iaik.security.ec.common;

import java.math.BigInteger;
import java.security.DrbgParameters;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class SecurityStrength {
  public static int getSecurityStrength(BigInteger order) {
    return Math.min(order.bitLength() / 2, 256);
  }

  public static SecureRandom getSecureRandom(int strength) {
    try {
      return SecureRandom.getInstance("DRBG",
          DrbgParameters.instantiation(strength, DrbgParameters.Capability.NONE, null));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
