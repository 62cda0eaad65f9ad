// Stand-in for the maker's ASN.1 base type: a value that writes its own DER.
package iaik.asn1;

public abstract class ASN1Object {
  abstract byte[] encode();

  public boolean isA(ASN type) {
    return encode()[0] == type.tag;
  }
}
