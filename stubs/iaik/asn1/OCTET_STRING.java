// Stand-in for the maker's ASN.1 OCTET STRING.
package iaik.asn1;

public class OCTET_STRING extends ASN1Object {
  private final byte[] value;

  public OCTET_STRING(byte[] value) {
    this.value = value;
  }

  byte[] encode() {
    return DerCoder.tlv(4, value);
  }
}
