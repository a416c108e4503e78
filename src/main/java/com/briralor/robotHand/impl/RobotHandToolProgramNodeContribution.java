/*
 * A program node that drives the two tool digital outputs in one of four patterns, can wait, and
 * then checks tool inputs for alarm and grip-error states. Pattern, grip-check flag, wait flag and
 * wait time live in the DataModel and change only through undo-recorded handlers that the view
 * calls. openView pushes these values to the view and starts a one-second timer that works out
 * again which controls are enabled from the installation node; closeView stops that timer.
 * generateScript reads the same values plus the installation's port choices to emit URScript,
 * while the onRequestPattern handlers set the real outputs directly for testing.
 */
package com.briralor.robotHand.impl;

import com.briralor.robotHand.i18n.LanguagePack;
import com.briralor.robotHand.i18n.TextResource;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;

import java.awt.EventQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class RobotHandToolProgramNodeContribution implements ProgramNodeContribution {
    private final ProgramAPIProvider apiProvider;
    private final RobotHandToolProgramNodeView view;
    private final DataModel model;
    /**
     * Created anew on each openView and cancelled in closeView, so one refresh task runs while the
     * view is shown.
     */
    private Timer uiTimer;
    private final UndoRedoManager undoRedoManager;
    private final KeyboardInputFactory keyboardInputFactory;
    private final InputValidationFactory inputValidationFactory;
    private final LanguagePack languagePack;

    private static final String OUTPUT_KEY = "output";
    private static final String GRIPERR_KEY = "grip";
    private static final String WAIT_KEY = "waitOn";
    private static final String WAITMSEC_KEY = "waitMsec";
    /**
     * Defaults for a node with no stored values: pattern index 0 (both outputs low), grip check
     * off, wait on, 1000 ms.
     */
    private static final Integer DEFAULT_OUTPUT = 0;
    private static final Integer DEFAULT_GRIPERR = 0;
    private static final Integer DEFAULT_WAIT = 1;
    private static final Integer DEFAULT_WAITMSEC = 1000;
    /**
     * Used as the title of every popup that generateScript emits; it is not taken from the
     * language pack.
     */
    private static final String popupTitle = "robot hand failure";
    private IOModel mIOModel;
    /**
     * Looked up once in the constructor by default name; it stays null if the IO model has no such
     * output, which is why every pattern handler checks for null.
     */
    private DigitalIO toolOut0;
    private DigitalIO toolOut1;
    /**
     * Replaced by the localized word in the constructor and used as the prefix of getTitle.
     */
    private String mTextHand = "Hand";

    public RobotHandToolProgramNodeContribution(ProgramAPIProvider apiProvider,
                                                RobotHandToolProgramNodeView view, DataModel model) {
        this.apiProvider = apiProvider;
        this.keyboardInputFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
        this.inputValidationFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();

        this.view = view;
        this.model = model;
        this.mIOModel = apiProvider.getProgramAPI().getIOModel();
        this.toolOut0 = getDigitalIO("tool_out[0]");
        this.toolOut1 = getDigitalIO("tool_out[1]");
        this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();

        this.languagePack = new LanguagePack(apiProvider.getSystemAPI().getSystemSettings().getLocalization());
        mTextHand = getTextResource().hand();
    }

    @Override
    public void openView() {
        // The stored values are read first so the labels and controls below start from the model's
        // current state.
        int output = getSelectPattern();
        int gripOn = getSelectGripCheck();
        int waitOn = getSelectWaitOn();
        int waitTm = getValueWaitMsec();

        view.setTextLabelSelectGrip(getTextResource().selectGrip());
        view.setTextLabelEnterWait(getTextResource().enterWait());
        view.setTextLabelOption(getTextResource().option());
        view.setTextOptionWait(getTextResource().waitMsec());
        view.setTextOptionGripCheck(getTextResource().gripCheck());
        view.setTextMenuPatterns(getTextResource().pattern());
        view.setTextButtonTestGrip(getTextResource().test());

        view.setOutput(output);
        view.setWaitOnOff(waitOn);
        view.setWaitTime(waitTm);
        // Grip enable follows the wait flag because onWaitSelection clears the grip check whenever
        // wait is turned off.
        view.setGripEnable(waitOn);
        view.setGripOnOff(gripOn);

        // The timer is a daemon so it does not keep the JVM alive. The task runs on the timer's
        // thread, so invokeLater moves updateView onto the Swing event thread, with no delay and
        // then every 1000 ms.
        uiTimer = new Timer(true);
        uiTimer.schedule(new TimerTask() {
             public void run() {
                 EventQueue.invokeLater(new Runnable() {
                     public void run() {
                         updateView();
                     }
                 });
             }
        }, 0, 1000);
    }

    @Override
    public void closeView() {
        uiTimer.cancel();
    }

    @Override
    public String getTitle() {
        // Example: mTextHand "Hand", index 1, grip check on, wait on at 500 ms gives "HandI/O:
        // ptn=2, gripChk=ON, wait=500".
        String ret = mTextHand + "I/O: ";
        int patternIndex = getSelectPattern();
        int gripCheck = getSelectGripCheck();
        Integer waitTm = getValueWaitMsec();
        // A disabled wait is shown as 0, so the wait part is left out; a stored time of 0 is also
        // left out.
        if (getSelectWaitOn() == 0) waitTm = 0;

        String textPtn = "";
        switch (patternIndex) {
            case 0: textPtn = "ptn=1"; break;
            case 1: textPtn = "ptn=2"; break;
            case 2: textPtn = "ptn=3"; break;
            case 3: textPtn = "ptn=4"; break;
            default: textPtn = "ptn= ";
        }
        ret += textPtn;

        String textGrip = "";
        if (gripCheck == 0 ) {
            textGrip = ", gripChk=OFF";
        } else {
            textGrip = ", gripChk=ON";
        }
        ret += textGrip;

        String textWait = "";
        if (waitTm > 0) {
            textWait = ", wait=" + waitTm.toString();
        }
        ret += textWait;
        return ret;
    }

    @Override
    public boolean isDefined() {
        // Depends only on the installation's tool-enable flag; the node's own settings never make
        // it undefined.
        return getInstallation().isToolEnable();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        String mesHandAlarm = getTextResource().popupAlarm();
        String mesGripError = getTextResource().popupGripError();
        int patternIndex = getSelectPattern();
        int gripCheck = getSelectGripCheck();
        int portNumAlarm = getInstallation().getIoAlarm();
        int portNumGripErr = getInstallation().getIoGripError();
        int waitOn = getSelectWaitOn();
        // Milliseconds become seconds for the script's sleep, e.g. 1000 -> 1.0.
        double waitSec = (double)getValueWaitMsec() / 1000.0;

        // Output 0 is the low bit and output 1 the high bit of the index: index 2 sets output 1
        // True and output 0 False. Any other index writes no output lines.
        switch(patternIndex) {
            case 0:
                writer.appendLine("set_tool_digital_out(1, False)");
                writer.appendLine("set_tool_digital_out(0, False)");
                break;
            case 1:
                writer.appendLine("set_tool_digital_out(1, False)");
                writer.appendLine("set_tool_digital_out(0, True)");
                break;
            case 2:
                writer.appendLine("set_tool_digital_out(1, True)");
                writer.appendLine("set_tool_digital_out(0, False)");
                break;
            case 3:
                writer.appendLine("set_tool_digital_out(1, True)");
                writer.appendLine("set_tool_digital_out(0, True)");
                break;
        }

        // The sleep comes before the input checks, so those checks read the inputs only after the
        // wait.
        if (waitOn != 0) writer.sleep(waitSec);

        // An alarm is a low input on the chosen port; any port number other than 0 or 1 emits no
        // alarm check.
        if (portNumAlarm == 0) {
            writer.ifCondition("get_tool_digital_in(0) == False");
            writer.appendLine("popup(\"" + mesHandAlarm +
                "\", \"" + popupTitle + "\", False, True, blocking=True)");
            writer.end();
        } else if (portNumAlarm == 1) {
            writer.ifCondition("get_tool_digital_in(1) == False");
            writer.appendLine("popup(\"" + mesHandAlarm +
                "\", \"" + popupTitle + "\", False, True, blocking=True)");
            writer.end();
        }

        // A grip error is a high input on the chosen port, and it is checked only when grip check
        // is on and the port is 0 or 1.
        if (gripCheck != 0 && portNumGripErr == 0) {
            writer.ifCondition("get_tool_digital_in(0) == True");
            writer.appendLine("popup(\"" + mesGripError +
                    "\", \"" + popupTitle + "\", False, True, blocking=True)");
            writer.end();
        } else if (gripCheck != 0 && portNumGripErr == 1) {
            writer.ifCondition("get_tool_digital_in(1) == True");
            writer.appendLine("popup(\"" + mesGripError +
                    "\", \"" + popupTitle + "\", False, True, blocking=True)");
            writer.end();
        }
    }

    /**
     * Scans every digital IO and returns the first whose default name matches, or null when none
     * match or the collection is empty.
     */
    private DigitalIO getDigitalIO(String defaultName) {
        Collection<DigitalIO> ioCollection = mIOModel.getIOs(DigitalIO.class);
        int ioCount = ioCollection.size();
        if (ioCount > 0) {
            Iterator<DigitalIO> ioIterator = ioCollection.iterator();
            while(ioIterator.hasNext()) {
                DigitalIO thisIo = ioIterator.next();
                String thisDefaultName = thisIo.getDefaultName();
                if (thisDefaultName.equals(defaultName)) return thisIo;
            }
        }
        return null;
    }

    /**
     * Pattern N sets the same output levels as index N-1 in generateScript. These handlers set the
     * real outputs at once and do not touch the model.
     */
    public void onRequestPattern1() {
        if (toolOut0 != null) {
            toolOut0.setValue(false);
        }
        if (toolOut1 != null) {
            toolOut1.setValue(false);
        }
    }

    public void onRequestPattern2() {
        if (toolOut0 != null) {
            toolOut0.setValue(true);
        }
        if (toolOut1 != null) {
            toolOut1.setValue(false);
        }
    }

    public void onRequestPattern3() {
        if (toolOut0 != null) {
            toolOut0.setValue(false);
        }
        if (toolOut1 != null) {
            toolOut1.setValue(true);
        }
    }

    public void onRequestPattern4() {
        if (toolOut0 != null) {
            toolOut0.setValue(true);
        }
        if (toolOut1 != null) {
            toolOut1.setValue(true);
        }
    }

    /**
     * Unlike the grip and wait handlers, this has no early return for an unchanged value.
     */
    public void onOutputSelection(final int output) {
        undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                model.set(OUTPUT_KEY, output);
            }
        });
    }

    public void onGripSelection(final int errorDetect) {
        // Returning when the value is unchanged keeps a no-op from being recorded as an undo step.
        if (errorDetect == getSelectGripCheck()) return;

        undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                model.set(GRIPERR_KEY, errorDetect);
                view.setGripOnOff(errorDetect);
            }
        });
    }

    public void onWaitSelection(final int enaWait) {
        // Returning when the value is unchanged keeps a no-op from being recorded as an undo step.
        if (enaWait == getSelectWaitOn()) return;

        undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                model.set(WAIT_KEY, enaWait);
                // Turning wait off also clears the stored grip check and disables its control in
                // the same undo step. Turning it on re-enables the grip control only when the
                // grip-error port is a tool input, and does not restore a grip check cleared
                // earlier.
                if (enaWait == 0) {
                    view.setWaitOnOff(0);
                    model.set(GRIPERR_KEY, 0);
                    view.setGripEnable(0);
                    view.setGripOnOff(0);
                } else {
                    view.setWaitOnOff(1);
                    if (isUsedToolInGripError()) view.setGripEnable(1);
                }
            }
        });
    }

    public void onWaitTimeSet(final Integer waitMsec) {
        undoRedoManager.recordChanges(new UndoableChanges() {
            @Override
            public void executeChanges() {
                model.set(WAITMSEC_KEY, waitMsec.intValue());
            }
        });
    }

    public KeyboardNumberInput<Integer> getInputForTextFieldWaitTime() {
        KeyboardNumberInput<Integer> keyboardInput;
        keyboardInput = keyboardInputFactory.createIntegerKeypadInput();
        // The keypad accepts only whole milliseconds from 0 to 10000 and opens on the stored
        // value.
        keyboardInput.setErrorValidator(inputValidationFactory.createIntegerRangeValidator(0, 10000));
        keyboardInput.setInitialValue(getValueWaitMsec());
        return keyboardInput;
    }

    public KeyboardInputCallback<Integer> getCallbackForTextFieldWaitTime() {
        return new KeyboardInputCallback<Integer>() {
            @Override
            public void onOk(Integer value) {
                // After storing, the field is refilled from the model and updateView runs at once
                // rather than on the next timer tick.
                onWaitTimeSet(value);
                view.setWaitTime(getValueWaitMsec());
                updateView();
            }
        };
    }

    /**
     * Runs on the Swing event thread, either from the timer or from the keypad callback, and reads
     * the installation on every call.
     */
    private void updateView() {
        boolean isTool = getInstallation().isToolEnable();
        boolean isSelIn1 = getInstallation().isSelInput(1);
        boolean isSelIn2 = getInstallation().isSelInput(2);
        boolean isGripErr = isUsedToolInGripError();

        // Which pattern buttons are enabled depends on the selected inputs: none or tool off
        // enables no button, input 1 alone enables buttons 0 and 2, input 2 alone enables buttons
        // 0 and 1, and both enable all four.
        if (isTool == false) {
            view.setGripButtonEnable(0, false);
            view.setGripButtonEnable(1, false);
            view.setGripButtonEnable(2, false);
            view.setGripButtonEnable(3, false);
        } else {
            if (isSelIn1 == false && isSelIn2 == false) {
                view.setGripButtonEnable(0, false);
                view.setGripButtonEnable(1, false);
                view.setGripButtonEnable(2, false);
                view.setGripButtonEnable(3, false);
            } else if (isSelIn1 == true && isSelIn2 == false) {
                view.setGripButtonEnable(0, true);
                view.setGripButtonEnable(1, false);
                view.setGripButtonEnable(2, true);
                view.setGripButtonEnable(3, false);
            } else if (isSelIn1 == false && isSelIn2 == true) {
                view.setGripButtonEnable(0, true);
                view.setGripButtonEnable(1, true);
                view.setGripButtonEnable(2, false);
                view.setGripButtonEnable(3, false);
            } else {
                view.setGripButtonEnable(0, true);
                view.setGripButtonEnable(1, true);
                view.setGripButtonEnable(2, true);
                view.setGripButtonEnable(3, true);
            }
        }

        // Grip check can be selected only when wait is on, the tool is enabled, and the grip-error
        // port is 0 or 1.
        if (getSelectWaitOn() == 0) {
            view.setGripCheckSelectEnable(false);
        } else if (isTool == false) {
            view.setGripCheckSelectEnable(false);
        } else if (isGripErr == false) {
            view.setGripCheckSelectEnable(false);
        } else {
            view.setGripCheckSelectEnable(true);
        }
    }

    /**
     * Each getter returns the stored value, or its default when the key was never set.
     */
    private int getSelectPattern() {
        return model.get(OUTPUT_KEY, DEFAULT_OUTPUT);
    }

    private int getSelectGripCheck() {
        return model.get(GRIPERR_KEY, DEFAULT_GRIPERR);
    }

    private int getSelectWaitOn() {
        return model.get(WAIT_KEY, DEFAULT_WAIT);
    }

    private Integer getValueWaitMsec() {
        return model.get(WAITMSEC_KEY, DEFAULT_WAITMSEC);
    }

    /**
     * True only for port 0 or 1; any other configured value means the grip error is not read from
     * a tool input.
     */
    private boolean isUsedToolInGripError() {
        int portGripErr = getInstallation().getIoGripError();
        if (portGripErr == 0) return true;
        else if (portGripErr == 1) return true;

        return false;
    }

    /**
     * Looked up on each call, so a change to the installation shows on the next refresh or script
     * generation.
     */
    private RobotHandInstallationNodeContribution getInstallation() {
        return apiProvider.getProgramAPI()
                .getInstallationNode(RobotHandInstallationNodeContribution.class);
    }

    private TextResource getTextResource() {
        return languagePack.getTextResource();
    }

}
