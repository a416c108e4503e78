/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;

public interface ProgramAPI {
	UndoRedoManager getUndoRedoManager();

	IOModel getIOModel();

	<T extends InstallationNodeContribution> T getInstallationNode(Class<T> installationNodeType);
}
