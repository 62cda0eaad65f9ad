// Stand-in for the maker's ASN.1 OBJECT IDENTIFIER; the JDK's Oid writes its DER.
package iaik.asn1;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public class ObjectID extends ASN1Object {
  private final String id;

  public ObjectID(String id) {
    this.id = id;
  }

  byte[] encode() {
    try {
      return new Oid(id).getDER();
    } catch (GSSException e) {
      throw new IllegalArgumentException(id, e);
    }
  }

  public boolean equals(Object other) {
    return other instanceof ObjectID && id.equals(((ObjectID) other).id);
  }

  public int hashCode() {
    return id.hashCode();
  }
}
