/* Stand-in for the robot software's (PolyScope's) APIs handed to the plug-in's services and nodes.
 * The software version (3 or 5) and the locale come from the settings polyscope.version and polyscope.locale. */
package polyscope;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.Localization;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.SystemSettings;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

import java.util.Locale;

public class HostApi implements ViewAPIProvider, InstallationAPIProvider, ProgramAPIProvider, SystemAPI,
		SoftwareVersion, SystemSettings, Localization, UserInterfaceAPI, UserInteraction, InstallationAPI,
		ProgramAPI, UndoRedoManager {

	private final HostFunctionModel functionModel;
	private final HostIOModel ioModel = new HostIOModel();
	private final HostKeyboards keyboards = new HostKeyboards();
	private InstallationNodeContribution installationNode;

	public HostApi(String bundleSymbolicName) {
		functionModel = new HostFunctionModel(bundleSymbolicName);
	}

	public void setInstallationNode(InstallationNodeContribution installationNode) {
		this.installationNode = installationNode;
	}

	@Override
	public SystemAPI getSystemAPI() {
		return this;
	}

	@Override
	public UserInterfaceAPI getUserInterfaceAPI() {
		return this;
	}

	@Override
	public InstallationAPI getInstallationAPI() {
		return this;
	}

	@Override
	public ProgramAPI getProgramAPI() {
		return this;
	}

	@Override
	public SoftwareVersion getSoftwareVersion() {
		return this;
	}

	@Override
	public int getMajorVersion() {
		return Integer.getInteger("polyscope.version", 5);
	}

	@Override
	public SystemSettings getSystemSettings() {
		return this;
	}

	@Override
	public Localization getLocalization() {
		return this;
	}

	@Override
	public Locale getLocale() {
		return Locale.forLanguageTag(System.getProperty("polyscope.locale", "en"));
	}

	@Override
	public UserInteraction getUserInteraction() {
		return this;
	}

	@Override
	public KeyboardInputFactory getKeyboardInputFactory() {
		return keyboards;
	}

	@Override
	public InputValidationFactory getInputValidationFactory() {
		return keyboards;
	}

	@Override
	public FunctionModel getFunctionModel() {
		return functionModel;
	}

	@Override
	public UndoRedoManager getUndoRedoManager() {
		return this;
	}

	@Override
	public void recordChanges(UndoableChanges changes) {
		// The changes run at once and leave nothing to undo. The robot's software records the data
		// model changes made inside executeChanges so that the user can undo them.
		changes.executeChanges();
	}

	@Override
	public IOModel getIOModel() {
		return ioModel;
	}

	@Override
	public <T extends InstallationNodeContribution> T getInstallationNode(Class<T> installationNodeType) {
		return installationNodeType.cast(installationNode);
	}
}
