package com.ralredor.tvlive.entity.channel;

import java.io.Serializable;

/**
 * A channel of a vod category: its id, name and poster.
 */
public class VodChannel implements Serializable {

    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
