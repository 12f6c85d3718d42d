package com.ericsson.saas.ingest.file;

import java.io.File;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class GetFileName implements ActionHandler
{
    private static final long serialVersionUID = -7819819894898866879L;

    /** The path of the given file or directory to get the name of. */
    private String path;

    /** The name of the var to set the resulting file name to. */
    private String name;

    @Override
    public void execute(ExecutionContext executionContext) throws Exception
    {
        String pathValue = getStringValue(executionContext, path);
        // Example: "/in/movie.ts" gives "movie.ts". File drops a trailing separator, so "/in/dir/"
        // gives "dir". A null pathValue throws.
        executionContext.setVariable(name, new File(pathValue).getName());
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
