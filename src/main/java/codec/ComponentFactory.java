/*
 * Declares a factory that builds a fastjson deserializer or serializer for a given class, each
 * from the matching parser or serialize config.
 */
package codec;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

public interface ComponentFactory {
    ObjectDeserializer createDeserializer(ParserConfig config, Class clazz);

    ObjectSerializer createSerializer(SerializeConfig config, Class clazz);
}
