// Replacement for the BMC vendor's IPMI controller library (com.supermicro.ipmi.group): only the members this program calls.
package com.supermicro.ipmi.group;

import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs a command on the managed hosts. For each host it notifies its observers first with the
 * Host, then with the Result of the command on it.
 * The hosts are worked on in parallel, each over a session of its own opened with the group
 * login; a host whose session cannot be opened (no answer, login refused) gives a failed Result.
 * Each Host and its Result reach the observers together, one host after another.
 */
public class HostManager extends Observable {

	private List<Host> hosts = new ArrayList<>();

	private String loginID;

	private String loginPassword;

	/** The pools of the runs going on; closeAll empties it. */
	private final Set<ExecutorService> running = new HashSet<>();

	/** The sessions the running commands hold open; whoever takes one out closes it. */
	private final Set<ISessionController> open = new HashSet<>();

	private final Object notifying = new Object();

	/**
	 * The hosts the next runs work on: names[i] is the name of the host at ips[i].
	 */
	public synchronized void setHosts(String[] names, String[] ips) {
		hosts = new ArrayList<>();
		for (int i = 0; i < ips.length; i++)
			hosts.add(new Host(names[i], ips[i]));
	}

	/**
	 * The login the sessions are opened with.
	 */
	public synchronized void setLogin(String id, String password) {
		loginID = id;
		loginPassword = password;
	}

	/**
	 * Runs the command on every host and returns when all have answered or failed, or closeAll
	 * has ended the run.
	 */
	public void run(Command command) {
		ExecutorService pool = Executors.newCachedThreadPool();
		List<Host> targets;
		synchronized (this) {
			running.add(pool);
			targets = hosts;
		}
		for (Host host : targets)
			pool.execute(() -> runOn(command, host, pool));
		pool.shutdown();
		try {
			pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (this) {
			running.remove(pool);
		}
	}

	private void runOn(Command command, Host host, ExecutorService pool) {
		Result result = new Result();
		result.host = host;
		host.selRecords.clear();
		host.melRecords.clear();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(host.getIp());
		synchronized (this) {
			config.setUserName(loginID);
			config.setPassword(loginPassword);
		}
		ISessionController sc = SessionControllerFactory.createSessionController(config, null);
		if (sc == null) {
			result.description = "No session with the group login: the host does not answer or refuses the login.";
		} else {
			synchronized (this) {
				open.add(sc);
			}
			try {
				if (isRunning(pool)) {
					command.execute(host, config, sc);
					result.booleanResult = true;
				}
			} catch (Exception e) {
				result.description = e.getMessage();
			} finally {
				boolean stillOpen;
				synchronized (this) {
					stillOpen = open.remove(sc);
				}
				if (stillOpen)
					sc.closeSession();
			}
		}
		synchronized (notifying) {
			if (!isRunning(pool))
				return;
			setChanged();
			notifyObservers(host);
			setChanged();
			notifyObservers(result);
		}
	}

	private synchronized boolean isRunning(ExecutorService pool) {
		return running.contains(pool);
	}

	/**
	 * Ends the runs going on: hosts not started are skipped, the open sessions are closed and no
	 * further host is reported.
	 */
	public void closeAll() {
		List<ISessionController> sessions;
		synchronized (this) {
			for (ExecutorService pool : running)
				pool.shutdownNow();
			running.clear();
			sessions = new ArrayList<>(open);
			open.clear();
		}
		for (ISessionController sc : sessions)
			sc.closeSession();
	}
}
