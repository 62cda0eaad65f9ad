// Stand-in for the maker's EC key factory: turns any JCA EC key into the stand-in EC keys.
package iaik.security.ec.common;

import java.security.InvalidKeyException;
import java.security.Key;

public final class ECKeyFactory {
  public static ECKey translateKey(Key key) throws InvalidKeyException {
    if (key instanceof ECKey k) {
      return k;
    }
    if (key instanceof java.security.interfaces.ECPrivateKey k) {
      return new ECPrivateKey(new ECParameterSpec(k.getParams()), k.getS());
    }
    if (key instanceof java.security.interfaces.ECPublicKey k) {
      return new ECPublicKey(new ECParameterSpec(k.getParams()), k.getW());
    }
    throw new InvalidKeyException("Not an EC key: " + key.getAlgorithm());
  }
}
