// Stand-in for the maker's decoding error.
package iaik.security.ec.errorhandling;

public class DecodingException extends Exception {
  public DecodingException(String message) {
    super(message);
  }
}
