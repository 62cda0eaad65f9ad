// Stand-in for the maker's EC domain parameters: equal by value, points coded as 04 || X || Y.
package iaik.security.ec.common;

import iaik.security.ec.errorhandling.DecodingException;
import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Arrays;

public class ECParameterSpec extends java.security.spec.ECParameterSpec {
  public ECParameterSpec(java.security.spec.ECParameterSpec p) {
    super(new Curve(p.getCurve()), p.getGenerator(), p.getOrder(), p.getCofactor());
  }

  public Curve getCurve() {
    return (Curve) super.getCurve();
  }

  public boolean equals(Object o) {
    return o instanceof java.security.spec.ECParameterSpec p && getCurve().equals(p.getCurve())
        && getGenerator().equals(p.getGenerator()) && getOrder().equals(p.getOrder())
        && getCofactor() == p.getCofactor();
  }

  public int hashCode() {
    return getOrder().hashCode();
  }

  public static class Curve extends EllipticCurve {
    Curve(EllipticCurve c) {
      super(c.getField(), c.getA(), c.getB());
    }

    private int length() {
      return (getField().getFieldSize() + 7) / 8;
    }

    /**
     * This stub reads only uncompressed points and throws DecodingException on compressed ones,
     * which ECCelerate's curves can also decode.
     */
    public ECPoint decodePoint(byte[] b) throws DecodingException {
      int n = length();
      if (b.length != 2 * n + 1 || b[0] != 4) {
        throw new DecodingException("Not an uncompressed point");
      }
      return new ECPoint(new BigInteger(1, Arrays.copyOfRange(b, 1, n + 1)),
          new BigInteger(1, Arrays.copyOfRange(b, n + 1, 2 * n + 1)));
    }

    public byte[] encodePoint(ECPoint p) {
      int n = length();
      byte[] out = new byte[2 * n + 1];
      out[0] = 4;
      put(p.getAffineX(), out, n + 1, n);
      put(p.getAffineY(), out, 2 * n + 1, n);
      return out;
    }

    private static void put(BigInteger v, byte[] out, int end, int n) {
      byte[] b = v.toByteArray();
      int k = Math.min(b.length, n);
      System.arraycopy(b, b.length - k, out, end - k, k);
    }
  }
}
