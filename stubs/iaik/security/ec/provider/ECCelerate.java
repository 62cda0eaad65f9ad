// Stand-in for the maker's JCA provider: EC key pairs and ECDH from SunEC, then the X9.63 KDF.
package iaik.security.ec.provider;

import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.ecdh.ECDHParameterSpec;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class ECCelerate extends Provider {
  private static final ECCelerate INSTANCE = new ECCelerate();

  private ECCelerate() {
    super("IAIK ECCelerate", "1.0", "Stand-in: EC over SunEC");
    // Only EC key pair generation and ECDH are registered here, and SunEC runs both; the real
    // ECCelerate provider has its own curve arithmetic and also offers ECDSA signatures.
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

  public static final class ECDH extends KeyAgreementSpi {
    private final KeyAgreement ecdh;
    private X963KDFParameterSpec kdf;

    public ECDH() throws NoSuchAlgorithmException {
      ecdh = KeyAgreement.getInstance("ECDH", Security.getProvider("SunEC"));
    }

    protected void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
      ecdh.init(key, random);
    }

    protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException {
      ecdh.init(key, random);
      kdf = ((ECDHParameterSpec) params).kdf;
    }

    protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException {
      return ecdh.doPhase(key, lastPhase);
    }

    protected byte[] engineGenerateSecret() {
      return ecdh.generateSecret();
    }

    protected int engineGenerateSecret(byte[] out, int offset) throws ShortBufferException {
      return ecdh.generateSecret(out, offset);
    }

    protected SecretKey engineGenerateSecret(String algorithm) throws NoSuchAlgorithmException {
      return new SecretKeySpec(kdf.deriveKey(ecdh.generateSecret()), algorithm);
    }
  }
}
