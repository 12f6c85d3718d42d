/*
 * Builds a parallel key list and value list in two process variables that must already hold lists.
 * Keys come from the configured text, and values are read from the process variables named in the
 * values text. Index i in both lists forms one pair.
 */
package com.ericsson.saas.common.util;

import java.util.List;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class CreateMapTask implements ActionHandler {

    private static final long serialVersionUID = 1L;
    public String mapKeyListName;
    public String mapValueListName;
    public String keys;
    public String values;

    public void execute(ExecutionContext context) throws Exception {
        // The split takes commas with any spaces around them, so "a , b,c" gives a, b and c.
        String[] splittedKeys = keys.split(" *, *");
        String[] splittedValues = values.split(" *, *");

        if (splittedKeys.length != splittedValues.length) {
            throw new IllegalArgumentException("Can't create a map. The keys and values sizes don't match.");
        }

        List mapKeyList = (List) context.getVariable(mapKeyListName);
        mapKeyList.clear();
        for (String key : splittedKeys) {
            mapKeyList.add(key);
        }
        context.setVariable(mapKeyListName, mapKeyList);

        List mapValueList = (List) context.getVariable(mapValueListName);
        mapValueList.clear();
        for (String varName : splittedValues) {
            mapValueList.add((String) context.getVariable(varName));
        }
        context.setVariable(mapValueListName, mapValueList);

    }
}
