/*
 * Holds one playable stream as a definition label plus its URL. Equality and hashing use both
 * fields, nulls included, so a mutated instance changes its hash and should not be changed while
 * it is a key in a hash-based collection.
 */
package com.ralredor.tvlive.entity.stream;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Objects;

public class PlaybackStream implements Serializable {
    private String definition;
    private String url;

    public PlaybackStream(String definition, String url) {
        this.definition = definition;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly, rather than using instanceof, means a subclass instance is
        // never equal to a plain PlaybackStream.
        if (o == null || PlaybackStream.class != o.getClass()) return false;
        PlaybackStream that = (PlaybackStream) o;
        return Objects.equals(definition, that.definition) && Objects.equals(url, that.url);
    }

    public String getDefinition() {
        return definition;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(definition, url);
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads definition first and url second, so whatever wrote the Parcel must have written the
     * two strings in that same order.
     */
    protected PlaybackStream(Parcel in) {
        definition = in.readString();
        url = in.readString();
    }

}
