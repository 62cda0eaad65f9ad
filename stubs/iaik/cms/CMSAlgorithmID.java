// Stand-in for the host CMS library's algorithm identifiers: the ECDH key agreement schemes.
package iaik.cms;

import iaik.asn1.structures.AlgorithmID;

/**
 * Four ECDH scheme identifiers, each giving ECDH as its implementation name.
 */
public class CMSAlgorithmID extends AlgorithmID {
  public static final CMSAlgorithmID dhSinglePass_stdDH_sha1kdf_scheme = new CMSAlgorithmID(
      "1.3.133.16.840.63.0.2", "dhSinglePass-stdDH-sha1kdf-scheme", "ECDH");
  public static final CMSAlgorithmID dhSinglePass_cofactorDH_sha1kdf_scheme = new CMSAlgorithmID(
      "1.3.133.16.840.63.0.3", "dhSinglePass-cofactorDH-sha1kdf-scheme", "ECDH");
  public static final CMSAlgorithmID dhSinglePass_stdDH_sha256kdf_scheme = new CMSAlgorithmID(
      "1.3.132.1.11.1", "dhSinglePass-stdDH-sha256kdf-scheme", "ECDH");
  public static final CMSAlgorithmID dhSinglePass_stdDH_sha384kdf_scheme = new CMSAlgorithmID(
      "1.3.132.1.11.2", "dhSinglePass-stdDH-sha384kdf-scheme", "ECDH");

  public CMSAlgorithmID(String oid, String name, String implementationName) {
    super(oid, name, implementationName);
  }
}
