// Replacement for the run-as-root helper (dyorgio.runtime.run.as.root): only the members this program calls.
package dyorgio.runtime.run.as.root;

import dyorgio.runtime.out.process.RunnableSerializable;

/**
 * Runs a task for the program. This replacement asks for no raised rights: it runs the task at
 * once, in this process, with the rights the program has.
 */
public class RootExecutor {

	private final String[] javaOptions;

	/**
	 * javaOptions are the options for a separate Java process; this replacement starts none.
	 */
	public RootExecutor(String... javaOptions) {
		this.javaOptions = javaOptions;
	}

	public void run(RunnableSerializable task) {
		task.run();
	}
}
