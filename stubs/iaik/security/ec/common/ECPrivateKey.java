// Stand-in for the maker's EC private key.
package iaik.security.ec.common;

import java.math.BigInteger;

public class ECPrivateKey extends ECKey implements java.security.interfaces.ECPrivateKey {
  private final BigInteger s;

  public ECPrivateKey(ECParameterSpec params, BigInteger s) {
    super(params);
    this.s = s;
  }

  public BigInteger getS() {
    return s;
  }
}
