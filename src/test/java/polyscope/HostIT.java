/*
 * Starts the built bundle jar named by the bundle.jar system property through Host, then creates
 * an installation node from the one registered installation service. After each test the bundle is
 * stopped and must be back in RESOLVED. The tests check the registered services, the function
 * model and starting and stopping the daemon from the installation node's click handlers.
 */
package polyscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The built bundle jar started in Felix by the host stand-in. */
public class HostIT {
	private Host host;
	private InstallationNodeContribution installation;

	@Before
	public void startTheBundle() throws Exception {
		host = new Host(new File(System.getProperty("bundle.jar")));
		installation = Host.createInstallationNode(host.api, host.services(SwingInstallationNodeService.class).get(0),
				new JPanel());
	}

	@After
	public void stopTheBundle() throws Exception {
		host.stop();
		assertEquals(Bundle.RESOLVED, host.bundle.getState());
	}

	/**
	 * Reflection is needed because the node is typed only as the API interface; every argument is
	 * looked up as an int parameter, so only methods with int parameters or none can be invoked.
	 */
	private void invoke(String method, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = int.class;
		}
		installation.getClass().getMethod(method, types).invoke(installation, args);
	}

	/**
	 * Polls up to 100 × 100 ms (10 s) and returns the last state, which the caller compares.
	 */
	private DaemonContribution.State awaitState(DaemonContribution daemon, DaemonContribution.State state)
			throws InterruptedException {
		for (int i = 0; i < 100 && daemon.getState() != state; i++) {
			Thread.sleep(100);
		}
		return daemon.getState();
	}

	@Test
	public void activatorRegistersTheServicesUnderTheExpectedSymbolicName() throws Exception {
		assertEquals(1, host.services(SwingInstallationNodeService.class).size());
		List<SwingProgramNodeService> programServices = host.services(SwingProgramNodeService.class);
		// The test relies on registration order: the tool node service comes first and the comm
		// node service second.
		assertEquals(2, programServices.size());
		assertEquals(1, host.services(DaemonService.class).size());
		assertTrue(Host.createProgramNode(host.api, programServices.get(0), new JPanel()).getTitle().startsWith("HandI/O: "));
		ProgramNodeContribution comm = Host.createProgramNode(host.api, programServices.get(1), new JPanel());
		assertEquals("HandComm: move, pos=0, trq=80, spd=100", comm.getTitle());

		invoke("doChangedEnableComm", 1);
		assertNotNull(host.api.getFunctionModel().getFunction("arh_move"));
		invoke("doChangedEnableComm", 0);
		assertNull(host.api.getFunctionModel().getFunction("arh_move"));  // removeFunction knows the bundle's name
	}

	@Test
	public void stopAndStartClicksStopAndStartTheDaemon() throws Exception {
		DaemonContribution daemon = host.services(DaemonService.class).get(0).getDaemon();
		assertEquals(DaemonContribution.State.RUNNING, awaitState(daemon, DaemonContribution.State.RUNNING));
		// The state change happens asynchronously, so each click is followed by awaitState.
		invoke("onStopClick");
		assertEquals(DaemonContribution.State.STOPPED, awaitState(daemon, DaemonContribution.State.STOPPED));
		invoke("onStartClick");
		assertEquals(DaemonContribution.State.RUNNING, awaitState(daemon, DaemonContribution.State.RUNNING));
	}
}
