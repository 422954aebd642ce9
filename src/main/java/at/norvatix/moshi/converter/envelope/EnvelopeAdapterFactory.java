/*
 * Lets Moshi read and write a value that sits inside a one-member JSON object, for types or fields
 * that carry the EnvelopeJson qualifier. create looks for that qualifier and asks Moshi for the
 * next adapter of the same type without it. It then wraps that delegate in EnvelopeJsonAdapter,
 * which opens the outer object, hands the named member to the delegate and skips the rest.
 */
package at.norvatix.moshi.converter.envelope;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A factory for the use with Moshi for unwrapping data-envelopes
 */
public class EnvelopeAdapterFactory implements JsonAdapter.Factory {

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {

        EnvelopeJson envelope = findEnvelopeAnnotation(annotations);

        // With no envelope qualifier, returning null tells Moshi this factory does not apply, so
        // Moshi moves on to other factories.
        if (envelope == null) {
            return null;
        }

        // The envelope qualifier is dropped so that the delegate is found for the bare type
        // together with any other qualifiers.
        JsonAdapter<Object> delegate =
                moshi.nextAdapter(this, type, nonEnvelopeAnnotations(annotations));

        return new EnvelopeJsonAdapter(envelope.value(), delegate);
    }

    private <T> T findEnvelopeAnnotation(Set<? extends Annotation> annotations) {
        for (Annotation annotation : annotations) {
            // Matches the exact annotation type; the first EnvelopeJson found wins, and the cast
            // to T is unchecked.
            if (annotation.annotationType() == EnvelopeJson.class) {
                return (T) annotation;
            }
        }
        return null;
    }

    private Set<? extends Annotation> nonEnvelopeAnnotations(Set<? extends Annotation> annotations) {
        // The set is allocated only when a non-envelope annotation appears, so an empty or
        // envelope-only input returns the shared empty set.
        Set<Annotation> result = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof EnvelopeJson) {
                continue;
            }
            if (result == null) {
                result = new LinkedHashSet<>();
            }
            result.add(annotation);
        }
        if (result != null) {
            return Collections.unmodifiableSet(result);
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * JSON Adapter which adds an envelope on serialisation and removes one on de-serialisation.
     *
     * @see EnvelopeJson
     */
    private class EnvelopeJsonAdapter extends JsonAdapter<Object> {
        private final String jsonName;
        private final JsonAdapter<Object> delegate;
        private final JsonReader.Options options;

        private EnvelopeJsonAdapter(String jsonName, JsonAdapter<Object> delegate) {
            this.jsonName = jsonName;
            this.delegate = delegate;
            // Built once per adapter so that selectName can match the envelope key on every read.
            this.options = JsonReader.Options.of(jsonName);
        }

        @Override
        public Object fromJson(JsonReader reader) throws IOException {
            reader.beginObject();
            Object value = null;
            while (reader.hasNext()) {
                // With a single option, selectName returns 0 for the envelope key and -1 for any
                // other. Example: for {"meta":1,"data":{...}} with value "data", meta is skipped
                // and data goes to the delegate. A repeated key overwrites value, and a missing
                // key leaves null.
                switch (reader.selectName(options)) {
                    case 0:
                        value = delegate.fromJson(reader);
                        break;
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            return value;
        }

        @Override
        public void toJson(JsonWriter writer, Object value) throws IOException {
            writer.beginObject();
            writer.name(jsonName);
            delegate.toJson(writer, value);
            writer.endObject();
        }
    }
}
