// Stand-in for the host CMS library's checked exception.
package iaik.cms;

public class CMSException extends Exception {
  public CMSException(String message) {
    super(message);
  }
}
