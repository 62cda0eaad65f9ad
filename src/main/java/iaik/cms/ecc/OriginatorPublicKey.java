package iaik.cms.ecc;

import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.DerCoder;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.ECPublicKey;

import java.security.PublicKey;

/**
 * The originator's EC public key of a KeyAgreeRecipientInfo (RFC 5753):
 *
 * <pre>
 * OriginatorPublicKey ::= SEQUENCE {
 *     algorithm  AlgorithmIdentifier,  -- id-ecPublicKey, parameters absent
 *     publicKey  BIT STRING }          -- the uncompressed EC point
 * </pre>
 *
 * It carries the point alone; the curve is that of the recipient's key.
 */
public class OriginatorPublicKey implements PublicKey {

  private static final long serialVersionUID = 1L;

  private final byte[] encodedPoint;

  /** @param publicKey the originator's EC public key */
  public OriginatorPublicKey(ECPublicKey publicKey) {
    encodedPoint = publicKey.getParams().getCurve().encodePoint(publicKey.getW());
  }

  /**
   * Reads an OriginatorPublicKey structure.
   *
   * @param obj the OriginatorPublicKey SEQUENCE
   * @throws IllegalArgumentException if its algorithm is not id-ecPublicKey
   */
  public OriginatorPublicKey(ASN1Object obj) {
    SEQUENCE seq = (SEQUENCE) obj;
    if (!AlgorithmID.ecPublicKey.equals(new AlgorithmID(seq.getComponentAt(0)))) {
      throw new IllegalArgumentException("Not an EC originator key!");
    }
    encodedPoint = ((BIT_STRING) seq.getComponentAt(1)).getValue();
  }

  /** @return this key as OriginatorPublicKey SEQUENCE */
  public ASN1Object toASN1Object() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(AlgorithmID.ecPublicKey.toASN1Object());
    seq.addComponent(new BIT_STRING(encodedPoint));
    return seq;
  }

  /** @return the uncompressed EC point 04 || X || Y */
  public byte[] getEncodedPoint() {
    return encodedPoint.clone();
  }

  /** @return "EC" */
  public String getAlgorithm() {
    return "EC";
  }

  /** @return "DER" */
  public String getFormat() {
    return "DER";
  }

  /** @return the DER encoding of {@link #toASN1Object()} */
  public byte[] getEncoded() {
    return DerCoder.encode(toASN1Object());
  }
}
