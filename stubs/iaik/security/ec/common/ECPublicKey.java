// Stand-in for the maker's EC public key.
package iaik.security.ec.common;

import java.security.spec.ECPoint;

public class ECPublicKey extends ECKey implements java.security.interfaces.ECPublicKey {
  private final ECPoint w;

  public ECPublicKey(ECParameterSpec params, ECPoint w) {
    super(params);
    this.w = w;
  }

  public ECPoint getW() {
    return w;
  }
}
