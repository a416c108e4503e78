/* Stand-in for the robot arm's software (PolyScope), which can't be had here: it loads the plug-in
 * bundle in Apache Felix through its Activator, starts its daemon, and shows the installation node
 * and the program nodes in one window. Start: Host BUNDLE_JAR. */
package polyscope;

import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.contribution.ContributionProvider;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Host {
	/** The API packages the host exports to the bundle from its own class path. */
	private static final String API_PACKAGES = "com.ur.urcap.api.contribution,"
			+ "com.ur.urcap.api.contribution.installation,com.ur.urcap.api.contribution.installation.swing,"
			+ "com.ur.urcap.api.contribution.program,com.ur.urcap.api.contribution.program.swing,"
			+ "com.ur.urcap.api.domain,com.ur.urcap.api.domain.data,com.ur.urcap.api.domain.function,"
			+ "com.ur.urcap.api.domain.io,com.ur.urcap.api.domain.script,com.ur.urcap.api.domain.undoredo,"
			+ "com.ur.urcap.api.domain.userinteraction,com.ur.urcap.api.domain.userinteraction.inputvalidation,"
			+ "com.ur.urcap.api.domain.userinteraction.keyboard";

	private final Framework framework;
	private final BundleContext context;
	public final Bundle bundle;
	public final HostApi api;
	private final List<HostDaemonContribution> daemons = new ArrayList<HostDaemonContribution>();

	/** Starts Felix, installs and starts the bundle, and initializes its daemon services. */
	public Host(File bundleJar) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, API_PACKAGES);
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		framework = new FrameworkFactory().newFramework(config);
		framework.start();
		context = framework.getBundleContext();
		bundle = context.installBundle(bundleJar.toURI().toString());
		bundle.start();
		api = new HostApi(bundle.getSymbolicName());
		for (DaemonService service : services(DaemonService.class)) {
			HostDaemonContribution daemon = new HostDaemonContribution(service, bundleJar);
			daemons.add(daemon);
			service.init(daemon);
		}
	}

	public <S> List<S> services(Class<S> type) throws Exception {
		List<S> services = new ArrayList<S>();
		List<ServiceReference<S>> references = new ArrayList<ServiceReference<S>>(context.getServiceReferences(type, null));
		Collections.sort(references, Collections.reverseOrder()); // the order they were registered in
		for (ServiceReference<S> reference : references) {
			services.add(context.getService(reference));
		}
		return services;
	}

	/** Creates the installation node in panel, as the robot's software does. */
	public static InstallationNodeContribution createInstallationNode(HostApi api, SwingInstallationNodeService service,
			JPanel panel) {
		service.configureContribution(new com.ur.urcap.api.contribution.installation.ContributionConfiguration() {
		});
		SwingInstallationNodeView view = service.createView(api);
		// Each run starts with an empty HostDataModel, so nothing entered in an earlier run comes
		// back. The robot's software saves a node's data model with the installation or program
		// and hands it back when that is loaded.
		InstallationNodeContribution node = service.createInstallationNode(api, view, new HostDataModel(),
				new com.ur.urcap.api.contribution.installation.CreationContext() {
				});
		view.buildUI(panel, node);
		api.setInstallationNode(node);
		return node;
	}

	/** Creates a program node in panel, as the robot's software does. */
	public static ProgramNodeContribution createProgramNode(HostApi api, SwingProgramNodeService service, JPanel panel) {
		// setChildrenAllowed is ignored here, and the window has no program tree, so no node ever
		// gets children. The robot's software lets a node that allows children hold other program
		// nodes under it.
		service.configureContribution(new ContributionConfiguration() {
			@Override
			public void setChildrenAllowed(boolean childrenAllowed) {
			}
		});
		SwingProgramNodeView view = service.createView(api);
		final ProgramNodeContribution node = service.createNode(api, view, new HostDataModel(), new CreationContext() {
		});
		view.buildUI(panel, new ContributionProvider() {
			@Override
			public Object get() {
				return node;
			}
		});
		return node;
	}

	/** Stops the bundle (Activator.stop), the framework and the daemons. */
	public void stop() throws Exception {
		bundle.stop();
		framework.stop();
		framework.waitForStop(5000);
		for (HostDaemonContribution daemon : daemons) {
			daemon.stop();
		}
	}

	public static void main(String[] args) throws Exception {
		final Host host = new Host(new File(args[0]));
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					host.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void show() throws Exception {
		Locale locale = api.getLocale();
		final JTabbedPane tabs = new JTabbedPane();
		final List<Object> nodes = new ArrayList<Object>();
		final List<JLabel> headers = new ArrayList<JLabel>();

		SwingInstallationNodeService installationService = services(SwingInstallationNodeService.class).get(0);
		JPanel installationPanel = new JPanel();
		final InstallationNodeContribution installation = createInstallationNode(api, installationService, installationPanel);
		tabs.addTab(installationService.getTitle(locale), installationPanel);
		nodes.add(installation);
		headers.add(null);

		// Exactly one node is made for each program node service, once, at start. The robot's
		// software makes a node each time the user inserts one into a program, so a service may
		// have none or many.
		for (SwingProgramNodeService service : services(SwingProgramNodeService.class)) {
			JPanel nodePanel = new JPanel();
			nodes.add(createProgramNode(api, service, nodePanel));
			JLabel header = new JLabel();
			headers.add(header);
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(header, BorderLayout.NORTH);
			tab.add(nodePanel, BorderLayout.CENTER);
			tabs.addTab(service.getTitle(locale), tab);
		}

		final ActionListener refreshHeaders = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 1; i < nodes.size(); i++) {
					ProgramNodeContribution node = (ProgramNodeContribution) nodes.get(i);
					headers.get(i).setText(node.getTitle() + "   defined: " + node.isDefined());
				}
			}
		};
		tabs.addChangeListener(new ChangeListener() {
			private int shown = 0;

			@Override
			public void stateChanged(ChangeEvent e) {
				closeView(nodes.get(shown));
				shown = tabs.getSelectedIndex();
				openView(nodes.get(shown));
				refreshHeaders.actionPerformed(null);
			}
		});
		installation.openView();
		new Timer(1000, refreshHeaders).start();

		JButton scriptButton = new JButton("Print script");
		scriptButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				HostScriptWriter writer = new HostScriptWriter();
				// The script is the installation's lines followed by each program node's lines in
				// tab order, printed to standard output. The robot's software sends the script it
				// generates to the robot controller to run.
				installation.generateScript(writer);
				for (int i = 1; i < nodes.size(); i++) {
					((ProgramNodeContribution) nodes.get(i)).generateScript(writer);
				}
				System.out.print(writer);
			}
		});

		JFrame frame = new JFrame("Robot software stand-in");
		frame.add(tabs, BorderLayout.CENTER);
		frame.add(scriptButton, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeView(nodes.get(tabs.getSelectedIndex()));
				try {
					stop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				System.exit(0);
			}
		});
		frame.setSize(1100, 750);
		frame.setVisible(true);
	}

	private static void openView(Object node) {
		if (node instanceof ProgramNodeContribution) {
			((ProgramNodeContribution) node).openView();
		} else {
			((InstallationNodeContribution) node).openView();
		}
	}

	private static void closeView(Object node) {
		if (node instanceof ProgramNodeContribution) {
			((ProgramNodeContribution) node).closeView();
		} else {
			((InstallationNodeContribution) node).closeView();
		}
	}
}
