// Stand-in for the maker's ASN.1 BIT STRING, whole bytes only.
package iaik.asn1;

public class BIT_STRING extends ASN1Object {
  private final byte[] value;

  public BIT_STRING(byte[] value) {
    this.value = value;
  }

  public byte[] getValue() {
    return value;
  }

  byte[] encode() {
    byte[] contents = new byte[value.length + 1];
    System.arraycopy(value, 0, contents, 1, value.length);
    return DerCoder.tlv(3, contents);
  }
}
