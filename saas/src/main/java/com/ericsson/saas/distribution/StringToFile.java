package com.ericsson.saas.distribution;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Convienence utility Action Handler for setting variables to a File Type based on a String value.
 *
 */
public class StringToFile implements ActionHandler 
{
    /**
     * Both fields hold variable names, not values.
     */
    private static final long serialVersionUID = -6478332242834771036L;
 
    /** The name of the String variable. **/
    private String stringVariable;
    
    /** The name of the File variable. **/
    private String fileVariable;
    
    @Override
    public void execute(ExecutionContext executionContext) throws Exception 
    {
        // Yields null when the source variable is unset; null is then stored under fileVariable.
        String stringValue = getStringValue(executionContext, stringVariable);
        // The value is stored as a String; no File object is created.
        executionContext.setVariable(fileVariable, stringValue);
    }

    /**
     * Convienence method for getting the String value of a jbpm variable; called for readablity.
     * 
     * @param context ExecutionContext of calling class
     * @param variableName Name of the variable to get.
     * @return The converted String
     */
    private String getStringValue(ExecutionContext context, String variableName) 
    {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }
}
