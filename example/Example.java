// Does the CMS library's part of an ECDH KeyAgreeRecipientInfo with ECCelerateProvider.
import iaik.asn1.ASN1Object;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.CMSAlgorithmID;
import iaik.cms.ecc.ECCelerateProvider;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;

public class Example {
  public static void main(String[] args) throws Exception {
    ECCelerateProvider provider = new ECCelerateProvider();
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    // The curve name comes from the first argument, defaulting to secp256r1; the recipient's pair
    // fixes the curve, and the ephemeral pair is made on it.
    generator.initialize(new ECGenParameterSpec(args.length > 0 ? args[0] : "secp256r1"));
    KeyPair recipient = generator.generateKeyPair();
    AlgorithmID scheme = CMSAlgorithmID.dhSinglePass_stdDH_sha256kdf_scheme;
    // Passed as the key wrap algorithm; with the wrapped key length of 128 given below, each
    // derived KEK is 16 bytes.
    AlgorithmID wrap = new AlgorithmID("2.16.840.1.101.3.4.1.5", "AES128-Wrap", "AESWrap");
    // Both sides must pass the same user keying material, because it feeds the KDF and different
    // bytes would give different KEKs.
    byte[] ukm = { 1, 2, 3, 4 };
    HexFormat hex = HexFormat.of();
    // Prints the field size in bits, which is 256 for secp256r1.
    System.out.println("key length: " + provider.getKeyLength(recipient.getPublic()));

    // sender
    KeyPair ephemeral = provider.generateKeyAgreementKeyPair(scheme, recipient.getPublic());
    ASN1Object originator = provider.getASN1OriginatorPublicKey(ephemeral.getPublic());
    byte[] senderKek = provider.createSharedKeyEncryptionKey(scheme, ephemeral.getPrivate(),
        recipient.getPublic(), wrap, 128, ukm, "AES").getEncoded();
    System.out.println("originator key: " + hex.formatHex(DerCoder.encode(originator)));

    // recipient
    PublicKey originatorKey = provider.getOriginatorPublicKey(originator);
    // This runs on the recipient side before derivation; the test shows it throws
    // IllegalArgumentException for keys on different curves.
    provider.checkDomainParameters(recipient.getPrivate(), originatorKey);
    byte[] recipientKek = provider.createSharedKeyEncryptionKey(scheme, recipient.getPrivate(),
        originatorKey, wrap, 128, ukm, "AES").getEncoded();

    System.out.println("sender KEK:    " + hex.formatHex(senderKek));
    System.out.println("recipient KEK: " + hex.formatHex(recipientKek));
    boolean match = Arrays.equals(senderKek, recipientKek);
    System.out.println(match ? "match" : "differ");
    // The exit status is 0 when both KEKs match and 1 otherwise, so a script can check the run.
    System.exit(match ? 0 : 1);
  }
}
