// Stand-in for the maker's ECDH key agreement: SunEC's secret, then the X9.63 KDF.
package iaik.security.ec.provider;

import iaik.security.ec.ecdh.ECDHParameterSpec;
import iaik.security.ec.common.X963KDFParameterSpec;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public final class ECDH extends KeyAgreementSpi {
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
    kdf = ((ECDHParameterSpec) params).getKDF();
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
