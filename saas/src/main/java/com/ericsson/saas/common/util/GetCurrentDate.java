package com.ericsson.saas.common.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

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
     * One immutable, thread-safe formatter is shared by all instances. It formats the local time in
     * the default time zone with the 24-hour HH field.
     */
    private static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the name of the variable to set, not a date.
     */
    private String date;

    @Override
    public void execute(ExecutionContext context) throws Exception {

        String newDate = dateFormat.format(LocalDateTime.now());
        context.setVariable(date, newDate);

        log.info("Setting date value " + newDate + " to variable " + date);
    }

}
