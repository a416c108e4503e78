/* Stand-in for the robot software's (PolyScope's) daemon control: installs a resource folder of the
 * bundle in a temporary folder and runs the service's executable from there as a process, its
 * output in daemon.log beside it. */
package polyscope;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class HostDaemonContribution implements DaemonContribution {
	private final DaemonService service;
	private final File bundle;
	private File folder;
	private Process process;

	/** bundle is the bundle's jar, or a folder holding its resources. */
	public HostDaemonContribution(DaemonService service, File bundle) {
		this.service = service;
		this.bundle = bundle;
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				stop();
			}
		}));
	}

	@Override
	public void installResource(URL url) {
		String prefix = url.getPath();
		try {
			folder = Files.createTempDirectory("daemon").toFile();
			if (bundle.isDirectory()) {
				copyFolder(new File(bundle, prefix), new File(folder, prefix));
			} else {
				JarFile jar = new JarFile(bundle);
				try {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						JarEntry entry = entries.nextElement();
						if (entry.getName().startsWith(prefix) && !entry.isDirectory()) {
							InputStream in = jar.getInputStream(entry);
							try {
								copy(in, new File(folder, entry.getName()));
							} finally {
								in.close();
							}
						}
					}
				} finally {
					jar.close();
				}
			}
		} catch (IOException e) {
			System.err.println("Could not install " + url + ": " + e);
		}
	}

	private void copyFolder(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				copyFolder(file, new File(to, file.getName()));
			} else {
				InputStream in = Files.newInputStream(file.toPath());
				try {
					copy(in, new File(to, file.getName()));
				} finally {
					in.close();
				}
			}
		}
	}

	private void copy(InputStream in, File to) throws IOException {
		to.getParentFile().mkdirs();
		Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		to.setExecutable(true);
	}

	@Override
	public synchronized void start() {
		if (getState() == State.RUNNING) {
			return;
		}
		File executable = new File(folder, service.getExecutable().getPath());
		try {
			File log = new File(folder, "daemon.log");
			process = new ProcessBuilder(executable.getPath()).redirectErrorStream(true).redirectOutput(log).start();
			System.out.println("Daemon started, its output in " + log);
		} catch (IOException e) {
			System.err.println("Could not start " + executable + ": " + e);
		}
	}

	@Override
	public synchronized void stop() {
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			process = null;
		}
	}

	@Override
	public synchronized State getState() {
		if (process == null) {
			return State.STOPPED;
		}
		return process.isAlive() ? State.RUNNING : State.ERROR;
	}
}
