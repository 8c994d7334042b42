/*
 * Turns the data string of the first action into an object of the class passed at construction.
 */
package com.ralredor.tvlive.net;

public class ActionClassParser<T> extends ActionsJsonParser<T> {

    public ActionClassParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    private Class<T> clazz;

    @Override
    public T parseData(String data) {
        return JsonUtils.fromJson(data, clazz);
    }
}
