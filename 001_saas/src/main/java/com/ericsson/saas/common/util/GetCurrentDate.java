package com.ericsson.saas.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Set the specified variable with the current date in the string format
 * "yyyy-MM-dd HH:mm:ss"
 *
 */
public class GetCurrentDate implements ActionHandler {
	private static final long serialVersionUID = 2061131712485733965L;
	static final Logger log = Logger.getLogger(GetCurrentDate.class);
    /**
     * One formatter is shared by all instances. It uses the default time zone and the 24-hour HH
     * field.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the name of the variable to set, not a date.
     */
    private String date;

    @Override
    public void execute(ExecutionContext context) throws Exception {

        String newDate = dateFormat.format(new Date());
        context.setVariable(date, newDate);

        log.info("Setting date value " + newDate + " to variable " + date);
    }

}
