// Stand-in for the maker's ASN.1 type constants: the DER tag of each type that is asked for.
package iaik.asn1;

public final class ASN {
  public static final ASN NULL = new ASN(5);
  final int tag;

  private ASN(int tag) {
    this.tag = tag;
  }
}
