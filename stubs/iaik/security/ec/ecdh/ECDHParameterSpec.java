// Stand-in for the maker's ECDH parameters: the curve and the KDF to run on the secret.
package iaik.security.ec.ecdh;

import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.X963KDFParameterSpec;
import java.security.spec.AlgorithmParameterSpec;

public class ECDHParameterSpec implements AlgorithmParameterSpec {
  public final X963KDFParameterSpec kdf;

  public ECDHParameterSpec(ECParameterSpec params, X963KDFParameterSpec kdf) {
    this.kdf = kdf;
  }
}
