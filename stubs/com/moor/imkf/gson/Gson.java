// Stand-in for the Gson copy bundled in the 7moor customer-service SDK (com.moor.imkf.gson),
// written for this project: hands on to the real com.google.gson.Gson.
package com.moor.imkf.gson;

import java.lang.reflect.Type;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
