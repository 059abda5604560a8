package json;

import com.alibaba.fastjson.parser.Hwde_2;
import com.alibaba.fastjson.parser.Hwlo_2;
import com.alibaba.fastjson.parser.deserializer.b2;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.t0_2;
import com.alibaba.fastjson.serializer.u0_2;
import com.alibaba.fastjson.util.Hwin_2;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Defaults are set in the field initializers, so a new instance works without any setter call.
 * deserializer and dateFormat start as null, and enabled starts as true.
 */
public class JsonConfig {
  private Charset charset = Hwin_2.Hwfw;
  private t0_2 serializeConfig = t0_2.Hwcq();
  private Hwlo_2 parserConfig = Hwlo_2.j();
  /**
   * BrowserSecure is the only default feature. setFeatures replaces the whole array and does not
   * add to it.
   */
  private SerializerFeature[] features = new SerializerFeature[]{SerializerFeature.BrowserSecure};
  private u0_2[] serializers = new u0_2[0];
  private Hwde_2[] filters = new Hwde_2[0];
  private b2 deserializer;
  private String dateFormat;
  private boolean enabled = true;

  private Map<Class<?>, u0_2> serializerMap;

  public JsonConfig() {
  }

  /**
   * Registers each entry on the current serializeConfig, then keeps the map. A null map changes
   * nothing and keeps any earlier map. If setSerializeConfig is called later, these entries do not
   * carry over to the new config.
   */
  public void registerSerializers(Map<Class<?>, u0_2> serializerMap) {
    if (serializerMap == null)
      return;
    for (Map.Entry<Class<?>, u0_2> entry : serializerMap.entrySet()) {
      serializeConfig.Hwat(entry.getKey(), entry.getValue());
    }
    // Stored by reference, so later changes to the caller's map show here but are never
    // registered.
    this.serializerMap = serializerMap;
  }

  public Charset getCharset() {
    return charset;
  }

  public Map<Class<?>, u0_2> getSerializerMap() {
    return serializerMap;
  }

  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public u0_2[] getSerializers() {
    return serializers;
  }

  public void setDeserializer(b2 deserializer) {
    this.deserializer = deserializer;
  }

  public Hwde_2[] getFilters() {
    return filters;
  }

  public b2 getDeserializer() {
    return deserializer;
  }

  public SerializerFeature[] getFeatures() {
    return features;
  }

  public void setParserConfig(Hwlo_2 parserConfig) {
    this.parserConfig = parserConfig;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public t0_2 getSerializeConfig() {
    return serializeConfig;
  }

  public Hwlo_2 getParserConfig() {
    return parserConfig;
  }

  /**
   * Calling with no arguments stores an empty array. An explicit null stores null.
   */
  public void setFilters(Hwde_2... filters) {
    this.filters = filters;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  public void setSerializeConfig(t0_2 serializeConfig) {
    this.serializeConfig = serializeConfig;
  }

  public void setSerializers(u0_2... serializers) {
    this.serializers = serializers;
  }

  public void setFeatures(SerializerFeature... features) {
    this.features = features;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
