// Stand-in for the maker's DER coder: encoding only, with long-form lengths past 127 bytes.
package iaik.asn1;

import java.io.ByteArrayOutputStream;

public final class DerCoder {
  public static byte[] encode(ASN1Object object) {
    return object.encode();
  }

  static byte[] tlv(int tag, byte[] contents) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(tag);
    int n = contents.length;
    int k = n < 128 ? 0 : (39 - Integer.numberOfLeadingZeros(n)) / 8;
    out.write(k == 0 ? n : 0x80 | k);
    for (int i = k - 1; i >= 0; i--) {
      out.write(n >> 8 * i);
    }
    out.writeBytes(contents);
    return out.toByteArray();
  }
}
