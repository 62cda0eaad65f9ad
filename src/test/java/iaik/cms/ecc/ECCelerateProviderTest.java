/*
 * Tests the CMS-side ECDH provider with key pairs made once in generateKeys: two on secp256r1, one
 * on secp384r1, and an RSA pair for the rejection paths. Most tests call one provider step, while
 * the kek helper runs the whole derivation with a fixed wrap identifier, a 128-bit KEK and
 * entityUInfo 0102. The KDF test recomputes the expected bytes independently, with JDK ECDH and a
 * one-round X9.63 KDF written here, so it checks the values and not only that both sides agree.
 */
package iaik.cms.ecc;

import static iaik.cms.CMSAlgorithmID.*;
import static org.junit.Assert.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.CMSException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;
import javax.crypto.KeyAgreement;
import org.junit.BeforeClass;
import org.junit.Test;

public class ECCelerateProviderTest {
  static final HexFormat HEX = HexFormat.of();
  static final AlgorithmID WRAP = new AlgorithmID("1.2.3", "Wrap", "Wrap");
  static KeyPair A, B, C, RSA;
  final ECCelerateProvider provider = new ECCelerateProvider();

  @BeforeClass
  public static void generateKeys() throws Exception {
    A = ec("secp256r1");
    B = ec("secp256r1");
    C = ec("secp384r1");
    RSA = KeyPairGenerator.getInstance("RSA").generateKeyPair();
  }

  static KeyPair ec(String curve) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(new ECGenParameterSpec(curve));
    return generator.generateKeyPair();
  }

  /**
   * Derives a 128-bit KEK and returns its raw bytes, so the two parties' results can be compared
   * directly.
   */
  byte[] kek(AlgorithmID scheme, PrivateKey own, PublicKey other) throws Exception {
    return provider.createSharedKeyEncryptionKey(scheme, own, other, WRAP, 128, new byte[] {1, 2},
        "AES").getEncoded();
  }

  @Test
  public void installsProviderOnce() {
    // Removing the provider first makes the count start at zero, so the assertion shows that two
    // constructions install it once.
    Security.removeProvider("IAIK ECCelerate");
    new ECCelerateProvider();
    new ECCelerateProvider();
    assertEquals(1, Arrays.stream(Security.getProviders())
        .filter(p -> p.getName().equals("IAIK ECCelerate")).count());
  }

  @Test
  public void keyLengthIsFieldSizeOrDefault() {
    // Key length is the field size in bits, for private keys as for public ones; the RSA key falls
    // through to its modulus length.
    assertEquals(384, provider.getKeyLength(C.getPublic()));
    assertEquals(384, provider.getKeyLength(C.getPrivate()));
    assertEquals(2048, provider.getKeyLength(RSA.getPublic()));
  }

  @Test
  public void ephemeralKeyPairLiesOnRecipientCurve() throws Exception {
    KeyPair pair = provider.generateKeyAgreementKeyPair(dhSinglePass_stdDH_sha1kdf_scheme,
        C.getPublic());
    // Equal group orders show that the ephemeral pair lies on the recipient's secp384r1 curve.
    assertEquals(((ECPublicKey) C.getPublic()).getParams().getOrder(),
        ((ECPublicKey) pair.getPublic()).getParams().getOrder());
    assertThrows(InvalidKeyException.class, () -> provider
        .generateKeyAgreementKeyPair(dhSinglePass_stdDH_sha1kdf_scheme, RSA.getPublic()));
  }

  @Test
  public void originatorKeyRoundTrips() throws Exception {
    byte[] x509 = A.getPublic().getEncoded();
    // An uncompressed P-256 point is 1 + 2 * 32 = 65 bytes, at the tail of the X.509 encoding.
    byte[] point = Arrays.copyOfRange(x509, x509.length - 65, x509.length);
    ASN1Object asn1 = provider.getASN1OriginatorPublicKey(A.getPublic());
    // Tracing the lengths: the AlgorithmID SEQUENCE is 2 + 9 = 11 bytes and the BIT STRING is 2 +
    // 1 + 65 = 68, so the outer SEQUENCE holds 79 = 0x4f; no curve parameters follow the OID.
    assertEquals("304f300906072a8648ce3d0201034200" + HEX.formatHex(point),
        HEX.formatHex(DerCoder.encode(asn1)));
    assertArrayEquals(point,
        ((OriginatorPublicKey) provider.getOriginatorPublicKey(asn1)).getEncodedPoint());
    // An AlgorithmIdentifier given in place of an OriginatorPublicKey must be refused with
    // CMSException.
    assertThrows(CMSException.class, () -> provider.getOriginatorPublicKey(WRAP.toASN1Object()));
  }

  @Test
  public void domainParametersMustMatch() {
    provider.checkDomainParameters(A.getPrivate(), B.getPublic());
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> provider.checkDomainParameters(A.getPrivate(), C.getPublic()));
    assertEquals("Different domain parameters for ECDH!", e.getMessage());
  }

  @Test
  public void senderAndRecipientDeriveTheSameKeyForEachScheme() throws Exception {
    // The recipient side uses the key decoded back from ASN.1, as it would arrive in a message.
    PublicKey originator = provider.getOriginatorPublicKey(
        provider.getASN1OriginatorPublicKey(B.getPublic()));
    Set<String> keys = new HashSet<>();
    for (AlgorithmID scheme : new AlgorithmID[] {dhSinglePass_stdDH_sha1kdf_scheme,
        dhSinglePass_cofactorDH_sha1kdf_scheme, dhSinglePass_stdDH_sha256kdf_scheme,
        dhSinglePass_stdDH_sha384kdf_scheme, ECCelerateProvider.ecka_eg_X963KDF_SHA256,
        ECCelerateProvider.ecka_eg_X963KDF_SHA384, ECCelerateProvider.ecka_eg_X963KDF_SHA512}) {
      // B acts as sender and A as recipient; 128 bits give 16 bytes, and both sides must produce
      // the same bytes.
      byte[] sender = kek(scheme, B.getPrivate(), A.getPublic());
      assertEquals(16, sender.length);
      assertArrayEquals(sender, kek(scheme, A.getPrivate(), originator));
      keys.add(HEX.formatHex(sender));
    }
    // cofactor 1: the SHA-1 schemes agree, as do the SHA-384 ones with sharedInfo
    assertEquals(5, keys.size());
  }

  @Test
  public void keyEncryptionKeyIsX963KdfOfSecret() throws Exception {
    // The reference secret z is computed directly with the JDK's ECDH, without the provider.
    KeyAgreement ecdh = KeyAgreement.getInstance("ECDH");
    ecdh.init(A.getPrivate());
    ecdh.doPhase(B.getPublic(), true);
    byte[] z = ecdh.generateSecret();
    // keyInfo {1.2.3, NULL}, entityUInfo [0] 0102, suppPubInfo [2] 128 bits
    byte[] sharedInfo = HEX.parseHex("3016300606022a030500a00404020102a206040400000080");
    // SHA-1 yields 20 bytes, so one counter block cut to 16 covers the 128-bit KEK.
    assertArrayEquals(x963("SHA-1", z, sharedInfo),
        kek(dhSinglePass_stdDH_sha1kdf_scheme, A.getPrivate(), B.getPublic()));
    assertArrayEquals(x963("SHA-256", z, new byte[0]),
        kek(ECCelerateProvider.ecka_eg_X963KDF_SHA256, A.getPrivate(), B.getPublic()));
  }

  /**
   * Runs one X9.63 round: it hashes z, the big-endian counter 1 and sharedInfo, then cuts the
   * result to 16 bytes, which suffices while the digest is at least that long.
   */
  static byte[] x963(String hash, byte[] z, byte[] sharedInfo) throws Exception {
    MessageDigest digest = MessageDigest.getInstance(hash);
    digest.update(z);
    digest.update(new byte[] {0, 0, 0, 1});
    return Arrays.copyOf(digest.digest(sharedInfo), 16);
  }

  @Test
  public void keyEncryptionKeyRejectsBadInput() {
    AlgorithmID scheme = dhSinglePass_stdDH_sha256kdf_scheme;
    PrivateKey own = A.getPrivate();
    // A null wrap identifier gives NullPointerException, a negative length gives
    // IllegalArgumentException, and an RSA peer key gives InvalidKeyException.
    assertThrows(NullPointerException.class, () -> provider.createSharedKeyEncryptionKey(scheme,
        own, B.getPublic(), null, 128, null, "AES"));
    assertThrows(IllegalArgumentException.class, () -> provider.createSharedKeyEncryptionKey(
        scheme, own, B.getPublic(), WRAP, -8, null, "AES"));
    assertThrows(InvalidKeyException.class, () -> kek(scheme, own, RSA.getPublic()));
  }
}
