/*
 * Tells Gson which fields to leave out, with one instance per direction chosen by the constructor
 * flag; a field is skipped when it carries the annotation for that direction or the general Ignore
 * annotation.
 */
package com.bytedance.rpc.serialize.json;

import com.bytedance.rpc.annotation.Ignore;
import com.bytedance.rpc.annotation.IgnoreDeserialize;
import com.bytedance.rpc.annotation.IgnoreSerialize;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips fields marked with the rpc exclusion annotations.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

    /**
     * True means the strategy serves writing, so IgnoreSerialize applies; false means reading, so
     * IgnoreDeserialize applies instead.
     */
    boolean serialize;

    public AnnotationExclusionStrategy(boolean serialize){
        this.serialize = serialize;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        if (serialize) {
            if (field.getAnnotation(IgnoreSerialize.class) != null) {
                return true;
            }
        } else {
            if (field.getAnnotation(IgnoreDeserialize.class) != null) {
                return true;
            }
        }
        // Ignore is checked in both directions, after the direction-specific annotation has not
        // matched.
        return field.getAnnotation(Ignore.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // Whole classes are never skipped; only field annotations decide.
        return false;
    }
}
