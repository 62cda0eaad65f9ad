package iaik.cms.ecc;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.DerCoder;
import iaik.asn1.NULL;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.CMSAlgorithmID;
import iaik.cms.CMSException;
import iaik.cms.IaikProvider;
import iaik.security.ec.common.ECKey;
import iaik.security.ec.common.ECKeyFactory;
import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.ECPrivateKey;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.ecdh.ECDHParameterSpec;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;
import iaik.utils.CryptoUtils;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/**
 * This is a wrapper for adding ECCelerate as a provider into the SecurityProviders list, if not
 * included previously. Furthermore, this class implements the handling of the ECCelerate specific
 * algorithm parameters.
 * 
 */
public class ECCelerateProvider extends IaikProvider {

  /** Algorithm identifier for ecka_eg_X963KDF_SHA256 */
  public static final AlgorithmID ecka_eg_X963KDF_SHA256 = new CMSAlgorithmID(
      "0.4.0.127.0.7.1.1.5.1.1.3", "ECKA-EG", "ECDH");

  /** Algorithm identifier for ecka_eg_X963KDF_SHA384 */
  public static final AlgorithmID ecka_eg_X963KDF_SHA384 = new CMSAlgorithmID(
      "0.4.0.127.0.7.1.1.5.1.1.4", "ECKA-EG", "ECDH");

  /** Algorithm identifier for ecka_eg_X963KDF_SHA512 */
  public static final AlgorithmID ecka_eg_X963KDF_SHA512 = new CMSAlgorithmID(
      "0.4.0.127.0.7.1.1.5.1.1.5", "ECKA-EG", "ECDH");

  /**
   * Add ECCelerate as a crypto provider, if not installed already.
   * 
   * @throws RuntimeException unable to add/retrieve ECCelerate as provider
   */
  public ECCelerateProvider() {
    super();

    if (Security.getProvider("IAIK ECCelerate") == null) {
      // ECCelerate is not installed yet, add it
      ECCelerate.addAsProvider();
    }
    // This second check confirms that addAsProvider actually registered the provider under this
    // name. Without it, a failed registration would only show up later as missing algorithms.
    if (Security.getProvider("IAIK ECCelerate") == null) {
      // addition failed
      String msg = "Could not add ECC provider! IAIK ECCelerate crypto provider not installed!";
      System.err.println(msg);
      throw new RuntimeException(msg);
    }
  }

  public int getKeyLength(PublicKey pkey) {
    return keyLength(pkey);
  }

  public int getKeyLength(PrivateKey skey) {
    return keyLength(skey);
  }

  /**
   * Get key length over the {@link ECKey} receiver to rewire to a default IAIK implementation if
   * this is not a EC based key.
   * 
   * @param key either public key or private key
   * @return the key length of the given EC key, or the key length determined by the default
   *         implementation if not an EC key.
   */
  private int keyLength(Key key) {
    try {
      // translateKey throws InvalidKeyException for keys it cannot map to EC. Such keys fall back
      // to the superclass by key kind.
      ECKey eckey = ECKeyFactory.translateKey(key);
      return eckey.getKeyLength();
    } catch (InvalidKeyException e) {
      // translation did not work, try it over defaults
      // Not a EC or DH(over) EC Key
      return (key instanceof PrivateKey) ? super.getKeyLength((PrivateKey) key) : super
          .getKeyLength((PublicKey) key);
    }
  }

  public KeyPair generateKeyAgreementKeyPair(AlgorithmID ka, PublicKey ownKeyManagementKey)
      throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {

    // The ephemeral key pair must lie on the recipient's curve for ECDH to work, so its parameters
    // come from the given public key.
    if (ownKeyManagementKey instanceof ECPublicKey) {
      // for ECKA the domain parameters must be extracted from the recipient's public key

      ECKey ecKey = ECKeyFactory.translateKey(ownKeyManagementKey);
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", ECCelerate.getInstance());
      ECParameterSpec params = ecKey.getParams();
      // The randomness strength is matched to the security strength implied by the group order.
      generator.initialize(params, secureRandomFor(params.getOrder()));
      return generator.generateKeyPair();
    } else {
      // rewire to default implementation
      return super.generateKeyAgreementKeyPair(ka, ownKeyManagementKey);
    }
  }
  
  /**
   * Create a SecureRandom for the given order of a {@link ECParameterSpec}, using
   * {@link SecurityStrength#getSecurityStrength(BigInteger)} on the order.
   * 
   * @param order the order from a {@link ECParameterSpec}
   * @return SecureRandom for the given order.
   */
  private SecureRandom secureRandomFor(BigInteger order) {
    return SecurityStrength.getSecureRandom(SecurityStrength.getSecurityStrength(order));
  }

  public ASN1Object getASN1OriginatorPublicKey(PublicKey publicKey) throws CMSException {
    try {
      iaik.security.ec.common.ECPublicKey ecPublicKey;
      // A key that translates to a non-ECPublicKey type fails this cast. Catching Exception also
      // covers that case and falls back.
      ecPublicKey = (iaik.security.ec.common.ECPublicKey) ECKeyFactory.translateKey(publicKey);
      return new OriginatorPublicKey(ecPublicKey).toASN1Object();
    } catch (Exception ex) {
      // rewire to default implementation
      return super.getASN1OriginatorPublicKey(publicKey);
    }
  }

  public PublicKey getOriginatorPublicKey(ASN1Object asn1OriginatorPublicKey) throws CMSException {
    try {
      // Any failure to parse the structure as an EC originator key, including errors, falls back
      // to the superclass parser.
      return new OriginatorPublicKey(asn1OriginatorPublicKey);
    } catch (Throwable t) {
      return super.getOriginatorPublicKey(asn1OriginatorPublicKey);
    }
  }

  public void checkDomainParameters(PrivateKey ownPrivateKey, PublicKey publicKey)
      throws IllegalArgumentException {
    try {
      ECKey ownECKey = ECKeyFactory.translateKey(ownPrivateKey);
      ECKey otherECKey = ECKeyFactory.translateKey(publicKey);
      ECParameterSpec ownParam = ownECKey.getParams();
      ECParameterSpec otherParam = otherECKey.getParams();
      // Without parameters on both sides no comparison is possible, so the keys are accepted
      // unchecked.
      if ((ownParam == null) || (otherParam == null)) {
        return; // can't check that...
      }
      if (!ownParam.equals(otherParam)) {
        throw new IllegalArgumentException("Different domain parameters for ECDH!");
      }
    } catch (InvalidKeyException e) {
      // rewire to default implementation
      super.checkDomainParameters(ownPrivateKey, publicKey);
    }

  }

  public SecretKey createSharedKeyEncryptionKey(AlgorithmID encryptionAlgorithm,
      PrivateKey ownPrivateKey, PublicKey originatorPublicKey,
      AlgorithmID keyEncryptionAlgorithm, int wrappedKeyLength, byte[] entityUInfo, String keyName)
      throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
    // Only these EC key agreement schemes are handled here. Any other algorithm goes to the
    // superclass unchanged.
    if (encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_stdDH_sha1kdf_scheme)
        || encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_cofactorDH_sha1kdf_scheme)
        || encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_stdDH_sha256kdf_scheme)
        || encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_stdDH_sha384kdf_scheme)
        || encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA256)
        || encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA384)
        || encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA512)) {
      ECPrivateKey ownKey = (ECPrivateKey) ECKeyFactory.translateKey(ownPrivateKey);

      ECParameterSpec params = ownKey.getParams();

      iaik.security.ec.common.ECPublicKey originatorKey = null;
      // An OriginatorPublicKey carries only an encoded point. It is decoded on the curve of our
      // own private key, so both keys end up with the same domain parameters.
      if (originatorPublicKey instanceof OriginatorPublicKey) {

        try {
          ECPoint ecPoint = params.getCurve().decodePoint(
              ((OriginatorPublicKey) originatorPublicKey).getEncodedPoint());
          originatorKey = new iaik.security.ec.common.ECPublicKey(params, ecPoint);
        } catch (DecodingException de) {
          throw new InvalidKeyException("Error decoding ECPoint: " + de.toString(), de);
        }
      } else if (originatorPublicKey instanceof ECPublicKey) {
        originatorKey = (iaik.security.ec.common.ECPublicKey) ECKeyFactory
            .translateKey(originatorPublicKey);
      } else {
        throw new InvalidKeyException("Not an ECPublicKey!");
      }

      AlgorithmID keyDerivationFunction;
      byte[] sharedInfo = null;

      // select the hash algorithm for the X9.63 key derivation function
      if (encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_stdDH_sha384kdf_scheme)) {
        keyDerivationFunction = AlgorithmID.sha384;
      } else if (encryptionAlgorithm.equals(CMSAlgorithmID.dhSinglePass_stdDH_sha256kdf_scheme)) {
        keyDerivationFunction = AlgorithmID.sha256;
      } else if (encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA256)) { // ECKA

        keyDerivationFunction = AlgorithmID.sha256;
      } else if (encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA384)) { // ECKA
        keyDerivationFunction = AlgorithmID.sha384;
      } else if (encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA512)) { // ECKA
        keyDerivationFunction = AlgorithmID.sha512;
      } else {
        // The two SHA-1 schemes, standard and cofactor DH, both land here.
        keyDerivationFunction = AlgorithmID.sha1;
      }

      // For every other handled algorithm, sharedInfo() runs here and throws on a null key
      // encryption algorithm or a negative length. Neither exception is caught in this method.
      if (!encryptionAlgorithm.equals(ecka_eg_X963KDF_SHA256)) {
        // the SHA-256 ECKA variant is used without sharedInfo
        sharedInfo = sharedInfo(keyEncryptionAlgorithm, entityUInfo, wrappedKeyLength);
      }

      ECDHParameterSpec derivationParams = new ECDHParameterSpec(params,
          new X963KDFParameterSpec(keyDerivationFunction, wrappedKeyLength, sharedInfo));

      // The ECCelerate instance is preferred. The provider name must match the one registered in
      // the constructor.
      KeyAgreement keyAgreement = encryptionAlgorithm.getKeyAgreementInstance("IAIK ECCelerate");
      if (keyAgreement == null) {
        // fall back to default provider
        keyAgreement = encryptionAlgorithm.getKeyAgreementInstance();
      }

      keyAgreement.init(ownKey, derivationParams);
      // The second key is given with lastPhase true, as ECDH has a single phase.
      keyAgreement.doPhase(originatorKey, true);
      // The secret is the KDF output of wrappedKeyLength, named keyName.
      return keyAgreement.generateSecret(keyName);
    } else {
      // rewire to default implementation
      return super.createSharedKeyEncryptionKey(encryptionAlgorithm, ownPrivateKey,
          originatorPublicKey, keyEncryptionAlgorithm, wrappedKeyLength, entityUInfo, keyName);
    }
  }

  /**
   * Generate the <code>UserKeyingMaterial</code> structured as
   * ECC-CMS-SharedInfo structure:
   *
   * <pre>
   * ECC-CMS-SharedInfo ::= SEQUENCE {
   *     keyInfo      AlgorithmIdentifier,	
   *     entityUInfo  [0] EXPLICIT OCTET STRING OPTIONAL,
   *     suppPubInfo  [2] EXPLICIT OCTET STRING  }
   * 		
   * where:
   * 
   * - The keyInfo field contains the object identifier of the algorithm for 
   * 		which the shared secret value is to be used, and associated parameter, 
   * 		e.g., nonce and parameter on the key encryption algorithm (KEA). 
   * 		(In the case of id-aes128-wrap-and-SHA-1 key derivation function, KEA algorithm id-aes128-wrap. 
   * 		In the case of id-tripleDES-cbc-and-SHA-1 key derivation function, KEA algorithm id-tripleDes-cbc.)
   * 
   * - The entityUInfo field is an octet string contains a random value provided by the initiator
   * - The suppPubInfo field contains the keydatalen (i.e., the output size in bits 
   * 		of the key to be generated for the KEA), represented as a 4 octets string.
   * 
   * </pre>
   * 
   * If the parameters of <code>keyEncryptionAlgorithm</code> are not NULL, they are encoded as
   * NULL.
   * 
   * @param keyEncryptionAlgorithm the 'recipient' algorithm for the implicit key derivation
   *          function
   * @param entityInfo initiator random octet string
   * @param wrappedKeyLength the KEK (key encryption key) length in bits
   * @return DER-encoded <code>UserKeyingMaterial</code>
   */
  private static byte[] sharedInfo(AlgorithmID keyEncryptionAlgorithm, byte[] entityInfo,
      int wrappedKeyLength) {
    if (keyEncryptionAlgorithm == null)
      throw new NullPointerException(
          "Cannot create SharedInfo. Key encryption algorithm must not be null.");
    // Zero is accepted and encoded as four zero bytes.
    if (wrappedKeyLength < 0)
      throw new IllegalArgumentException(
          "Cannot create SharedInfo. Kek length must not be negative.");

    // otherInfo
    SEQUENCE userKeyingMaterial = new SEQUENCE();

    // add keyInfo
    keyEncryptionAlgorithm = (AlgorithmID) keyEncryptionAlgorithm.clone();
    ASN1Object param = keyEncryptionAlgorithm.getParameter();
    // Only an explicit NULL parameter is kept. An absent or any other parameter is replaced by
    // NULL, so keyInfo always carries NULL parameters.
    if (param != null && param.isA(ASN.NULL)) {
      // parameters: NULL (do not modify)

    } else {
      // parameters: ABSENT
      keyEncryptionAlgorithm = (AlgorithmID) keyEncryptionAlgorithm.clone();
      keyEncryptionAlgorithm.setParameter(new NULL());
    }
    userKeyingMaterial.addComponent(keyEncryptionAlgorithm.toASN1Object());

    // add entityUInfo if present
    // Only null leaves entityUInfo out. An empty array is still encoded as an empty OCTET STRING
    // under tag [0].
    if (entityInfo != null) {

      // add entityUInfo as CON_SPEC (class:context, tag:0)
      userKeyingMaterial.addComponent(new CON_SPEC(0, new OCTET_STRING(entityInfo)));
    }

    // add suppPubInfo as OCTET_STRING with tag 2
    byte[] encodedWrappedKeyLength = new byte[4];
    // The length is written as one int filling exactly four bytes. The same wrappedKeyLength also
    // goes to the X9.63 KDF spec, so both must use the same unit; per the Javadoc that is bits,
    // e.g. a 128-bit KEK gives 128, not 16.
    CryptoUtils.spreadIntsToBytes(new int[] { wrappedKeyLength }, 0, encodedWrappedKeyLength, 0, 1);
    userKeyingMaterial.addComponent(new CON_SPEC(2, new OCTET_STRING(encodedWrappedKeyLength)));

    // Both parties must build byte-identical sharedInfo to derive the same KEK, which is why the
    // structure is DER-encoded.
    return DerCoder.encode(userKeyingMaterial);
  }
}
