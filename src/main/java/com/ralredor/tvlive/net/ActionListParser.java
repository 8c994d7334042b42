/*
 * Reads the data string of the first action as a JSON array of the given class. parseData returns
 * that list typed as Object.
 */
package com.ralredor.tvlive.net;

import java.util.List;

public class ActionListParser<T> extends ActionsJsonParser {

    private Class<T> clazz;

    public ActionListParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Object parseData(String data) {
        return parseList(data);
    }

    public List<T> parseList(String data) {
        return JsonUtils.parseList(data,
                clazz);
    }
}
