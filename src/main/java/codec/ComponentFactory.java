package codec;

import com.alibaba.fastjson.parser.Hwlo_2;
import com.alibaba.fastjson.parser.deserializer.b1_2;
import com.alibaba.fastjson.serializer.l0_2;
import com.alibaba.fastjson.serializer.t0_2;

/**
 * Builds a deserializer or serializer for one class from the matching config.
 */
public interface ComponentFactory {
    b1_2 createDeserializer(Hwlo_2 config, Class clazz);

    l0_2 createSerializer(t0_2 config, Class clazz);
}
