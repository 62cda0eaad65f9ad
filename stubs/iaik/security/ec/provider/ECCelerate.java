// Stand-in for the maker's JCA provider: EC key pairs and ECDH from SunEC, then the X9.63 KDF.
package iaik.security.ec.provider;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public final class ECCelerate extends Provider {
  private static final ECCelerate INSTANCE = new ECCelerate();

  private ECCelerate() {
    super("IAIK ECCelerate", "1.0", "Stand-in: EC over SunEC");
    putService(new Service(this, "KeyPairGenerator", "EC", "", null, null) {
      public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
        return KeyPairGenerator.getInstance("EC", Security.getProvider("SunEC"));
      }
    });
    putService(new Service(this, "KeyAgreement", "ECDH", ECDH.class.getName(), null, null));
  }

  public static ECCelerate getInstance() {
    return INSTANCE;
  }

  public static int addAsProvider() {
    return Security.addProvider(INSTANCE);
  }
}
