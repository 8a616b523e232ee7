/*
 * Sets up two shared Jackson mappers used when turning server JSON into model objects. The object
 * mapper skips fields that the model classes do not declare. The list mapper reads a lone JSON
 * value as a one-element list.
 */
package com.wellevo.app.data.deserializer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class DeserializerUtils {

    public final static ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper();
    public final static ObjectMapper DEFAULT_LIST_MAPPER;

    static
    {
        // 存在RESTful接口不同步的情况下，这样设置能提高app的稳定性
        DEFAULT_OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // This mapper keeps the default of failing on unknown properties, since only the
        // single-value-as-array feature is changed.
        DEFAULT_LIST_MAPPER = new ObjectMapper();
        DEFAULT_LIST_MAPPER.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }
}
