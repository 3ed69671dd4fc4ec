/* Stand-in of the host program's task runner: starts the worker and prints its status. */
package org.seltarix.tasks;

import java.awt.Component;

import org.jdesktop.swingworker.SwingWorker;

public class LongTaskMediator
{
	public void setStatus(String message)
	{
		System.out.println(message);
	}

	public void run(SwingWorker<?, ?> worker, boolean cancelable, Component owner)
	{
		worker.execute();
	}
}
