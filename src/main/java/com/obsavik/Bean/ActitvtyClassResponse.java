/*
 * Pairs a name with an id, both set by the only declared constructor and changeable later through
 * setters; there is no no-argument constructor.
 */
package com.obsavik.Bean;

public class ActitvtyClassResponse {

    private String name;
    private String id;

    public ActitvtyClassResponse(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
