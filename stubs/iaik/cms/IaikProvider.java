// Stand-in for the host CMS library's default provider: RSA key lengths; refuses key agreement.
package iaik.cms;

import iaik.asn1.ASN1Object;
import iaik.asn1.structures.AlgorithmID;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import javax.crypto.SecretKey;

public class IaikProvider {
  public int getKeyLength(PublicKey key) {
    // Only RSA keys work in this stub; the library's default provider also sizes other key types.
    return ((RSAKey) key).getModulus().bitLength();
  }

  public int getKeyLength(PrivateKey key) {
    return ((RSAKey) key).getModulus().bitLength();
  }

  public KeyPair generateKeyAgreementKeyPair(AlgorithmID ka, PublicKey ownKeyManagementKey)
      throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
    // This stub always throws, whereas the library's default provider makes ESDH key pairs.
    throw new InvalidKeyException("No key pair for " + ownKeyManagementKey.getAlgorithm());
  }

  public ASN1Object getASN1OriginatorPublicKey(PublicKey publicKey) throws CMSException {
    throw new CMSException("No originator key for " + publicKey.getAlgorithm());
  }

  public PublicKey getOriginatorPublicKey(ASN1Object asn1OriginatorPublicKey) throws CMSException {
    throw new CMSException("Unknown originator key " + asn1OriginatorPublicKey);
  }

  public void checkDomainParameters(PrivateKey ownPrivateKey, PublicKey publicKey) {
  }

  public SecretKey createSharedKeyEncryptionKey(AlgorithmID encryptionAlgorithm,
      PrivateKey ownPrivateKey, PublicKey originatorPublicKey, AlgorithmID keyEncryptionAlgorithm,
      int wrappedKeyLength, byte[] entityUInfo, String keyName)
      throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
    throw new NoSuchAlgorithmException(
        "No key agreement for " + encryptionAlgorithm.getImplementationName());
  }
}
