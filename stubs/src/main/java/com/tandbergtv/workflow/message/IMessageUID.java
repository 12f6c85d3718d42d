// Stand-in for the workflow engine's message model: a message's id.
package com.tandbergtv.workflow.message;

public interface IMessageUID {
}
