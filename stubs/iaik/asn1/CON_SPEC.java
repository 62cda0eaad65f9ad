// Stand-in for the maker's ASN.1 context-specific value, explicitly tagged.
package iaik.asn1;

public class CON_SPEC extends ASN1Object {
  private final int tag;
  private final ASN1Object value;

  public CON_SPEC(int tag, ASN1Object value) {
    this.tag = tag;
    this.value = value;
  }

  byte[] encode() {
    return DerCoder.tlv(0xA0 | tag, value.encode());
  }
}
