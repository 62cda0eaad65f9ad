// Stand-in for the maker's EC key base type, over the stand-in ECParameterSpec.
package iaik.security.ec.common;

public abstract class ECKey implements java.security.Key, java.security.interfaces.ECKey {
  private final ECParameterSpec params;

  ECKey(ECParameterSpec params) {
    this.params = params;
  }

  public ECParameterSpec getParams() {
    return params;
  }

  public int getKeyLength() {
    return params.getCurve().getField().getFieldSize();
  }

  public String getAlgorithm() {
    return "EC";
  }

  public String getFormat() {
    return null;
  }

  public byte[] getEncoded() {
    return null;
  }
}
