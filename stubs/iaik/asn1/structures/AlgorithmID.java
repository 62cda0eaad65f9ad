// Stand-in for the maker's AlgorithmIdentifier: equal by object identifier alone.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.KeyAgreement;

public class AlgorithmID implements Cloneable {
  public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26", "SHA", "SHA-1");
  public static final AlgorithmID sha256 =
      new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA256", "SHA-256");
  public static final AlgorithmID sha384 =
      new AlgorithmID("2.16.840.1.101.3.4.2.2", "SHA384", "SHA-384");
  public static final AlgorithmID sha512 =
      new AlgorithmID("2.16.840.1.101.3.4.2.3", "SHA512", "SHA-512");
  public static final AlgorithmID ecPublicKey =
      new AlgorithmID("1.2.840.10045.2.1", "ecPublicKey", "EC");

  private final ObjectID algorithm;
  private final String implementationName;
  private ASN1Object parameter;

  /**
   * The name argument is dropped in this stub, whereas the library's AlgorithmID keeps it with the
   * object identifier.
   */
  public AlgorithmID(String oid, String name, String implementationName) {
    this.algorithm = new ObjectID(oid);
    this.implementationName = implementationName;
  }

  public AlgorithmID(ASN1Object object) {
    SEQUENCE sequence = (SEQUENCE) object;
    algorithm = (ObjectID) sequence.getComponentAt(0);
    implementationName = null;
    parameter = sequence.countComponents() > 1 ? sequence.getComponentAt(1) : null;
  }

  public String getImplementationName() {
    return implementationName;
  }

  public ASN1Object getParameter() {
    return parameter;
  }

  public void setParameter(ASN1Object parameter) {
    this.parameter = parameter;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public ASN1Object toASN1Object() {
    SEQUENCE sequence = new SEQUENCE();
    sequence.addComponent(algorithm);
    if (parameter != null) {
      sequence.addComponent(parameter);
    }
    return sequence;
  }

  public KeyAgreement getKeyAgreementInstance() throws NoSuchAlgorithmException {
    return KeyAgreement.getInstance(implementationName);
  }

  public KeyAgreement getKeyAgreementInstance(String provider) {
    try {
      return KeyAgreement.getInstance(implementationName, provider);
    } catch (GeneralSecurityException e) {
      return null;
    }
  }

  public boolean equals(Object other) {
    return other instanceof AlgorithmID && algorithm.equals(((AlgorithmID) other).algorithm);
  }

  public int hashCode() {
    return algorithm.hashCode();
  }
}
