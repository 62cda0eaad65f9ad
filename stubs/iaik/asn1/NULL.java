// Stand-in for the maker's ASN.1 NULL.
package iaik.asn1;

public class NULL extends ASN1Object {
  byte[] encode() {
    return DerCoder.tlv(5, new byte[0]);
  }
}
