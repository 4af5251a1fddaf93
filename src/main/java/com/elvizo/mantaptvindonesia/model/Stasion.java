package com.elvizo.mantaptvindonesia.model;

import java.util.List;

/**
 * What a category's file of the API holds, as Gson reads it.
 */
public class Stasion {
    private String status;
    private List<Tv> data;

    public String getStatus() {
        return status;
    }

    public List<Tv> getData() {
        return data;
    }
}
