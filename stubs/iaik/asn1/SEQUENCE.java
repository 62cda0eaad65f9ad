// Stand-in for the maker's ASN.1 SEQUENCE.
package iaik.asn1;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes its components in insertion order inside one DER tag 0x30.
 */
public class SEQUENCE extends ASN1Object {
  private final List<ASN1Object> components = new ArrayList<>();

  public void addComponent(ASN1Object component) {
    components.add(component);
  }

  public ASN1Object getComponentAt(int index) {
    return components.get(index);
  }

  public int countComponents() {
    return components.size();
  }

  byte[] encode() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    components.forEach(c -> out.writeBytes(c.encode()));
    return DerCoder.tlv(0x30, out.toByteArray());
  }
}
