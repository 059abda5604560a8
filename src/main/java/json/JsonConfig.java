/*
 * Collects fastjson settings in one mutable holder: charset, serialize and parser configs,
 * serializer features, two filter arrays, a parse process, a date format and an enabled flag.
 * Defaults are UTF-8, the global serialize and parser configs, the BrowserSecure feature and empty
 * arrays; enabled starts true, while the parse process, date format and serializer map start null.
 * Getters and setters pass values through unchanged, except registerSerializers, which also writes
 * into the current serialize config.
 */
package json;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.util.IOUtils;

import java.nio.charset.Charset;
import java.util.Map;

public class JsonConfig {
  private Charset charset = IOUtils.UTF8;
  /**
   * By default this is the process-wide shared instance, so filters added by registerSerializers
   * reach every other user of that global config too.
   */
  private SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
  private ParserConfig parserConfig = ParserConfig.getGlobalInstance();
  /**
   * Starts with one feature; setFeatures replaces the whole array instead of adding to it.
   */
  private SerializerFeature[] features = new SerializerFeature[]{SerializerFeature.BrowserSecure};
  private SerializeFilter[] serializers = new SerializeFilter[0];
  private Feature[] filters = new Feature[0];
  private ParseProcess deserializer;
  private String dateFormat;
  private boolean enabled = true;

  /**
   * Null until registerSerializers receives a non-null map.
   */
  private Map<Class<?>, SerializeFilter> serializerMap;

  public JsonConfig() {
  }

  /**
   * Adds each entry's filter to the serialize config held at call time for that class, then keeps
   * the map for getSerializerMap. Call setSerializeConfig first if the filters belong in another
   * config, since a later replacement does not carry them over. A null map returns early and
   * leaves the stored map unchanged.
   */
  public void registerSerializers(Map<Class<?>, SerializeFilter> serializerMap) {
    if (serializerMap == null)
      return;
    for (Map.Entry<Class<?>, SerializeFilter> entry : serializerMap.entrySet()) {
      serializeConfig.addFilter(entry.getKey(), entry.getValue());
    }
    this.serializerMap = serializerMap;
  }

  public Charset getCharset() {
    return charset;
  }

  public Map<Class<?>, SerializeFilter> getSerializerMap() {
    return serializerMap;
  }

  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public SerializeFilter[] getSerializers() {
    return serializers;
  }

  public void setDeserializer(ParseProcess deserializer) {
    this.deserializer = deserializer;
  }

  public Feature[] getFilters() {
    return filters;
  }

  public ParseProcess getDeserializer() {
    return deserializer;
  }

  public SerializerFeature[] getFeatures() {
    return features;
  }

  public void setParserConfig(ParserConfig parserConfig) {
    this.parserConfig = parserConfig;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public SerializeConfig getSerializeConfig() {
    return serializeConfig;
  }

  public ParserConfig getParserConfig() {
    return parserConfig;
  }

  public void setFilters(Feature... filters) {
    this.filters = filters;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  public void setSerializeConfig(SerializeConfig serializeConfig) {
    this.serializeConfig = serializeConfig;
  }

  public void setSerializers(SerializeFilter... serializers) {
    this.serializers = serializers;
  }

  public void setFeatures(SerializerFeature... features) {
    this.features = features;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
