package androidx.media3.common;

import java.util.Objects;

/**
 * Stand-in for media3-common's Format (media3 is not served here): a track's id, label and
 * language.
 */
public final class Format {
    public final String id;
    public final String label;
    public final String language;

    private Format(Builder builder) {
        id = builder.id;
        label = builder.label;
        language = builder.language;
    }

    @Override
    public boolean equals(Object other) {
        // Only id, label and language are compared here. Media3's Format compares every field, so
        // more formats count as equal in this stub.
        return other instanceof Format && Objects.equals(id, ((Format) other).id)
                && Objects.equals(label, ((Format) other).label) && Objects.equals(language, ((Format) other).language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, label, language);
    }

    public static final class Builder {
        private String id;
        private String label;
        private String language;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
