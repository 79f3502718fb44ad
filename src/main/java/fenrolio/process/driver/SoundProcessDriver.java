/*
 * Serves the engine's named sound calls by keeping a table of SoundProcessEngine slots, each
 * identified by an integer handle. newSound fills a free slot and returns its index as a string,
 * and the other calls parse that handle from args[0] and act on the slot. The sound engines
 * receive this driver and report back through onSoundStart, onSoundStop and onSoundEnd. Each of
 * these runs every script kernel registered under the same name, using function-call units that
 * are built on first use and then reused.
 */
package fenrolio.process.driver;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.sound.SoundProcessEngine;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;

public class SoundProcessDriver implements GeneralProcessConnectionInterface {

    /**
     * Used for the file-read security check, resource URL lookup, exit and kernel lookup; format
     * sets it to null.
     */
    public ProcessEngine engine;

    /**
     * A slot's index is the handle handed back to callers, and a null slot is free for reuse.
     */
    public SoundProcessEngine[] soundEngine;

    /**
     * Cached per-event objects for onSoundStart, built by soundStartEvent.
     */
    ProcessUnit[] soundStartArgUnit;
    FunctionCallKernel[] soundStartKernel;
    FunctionCallUnit[] soundStartUnit;

    public void dispose() {
        disposeResource();
    }

    /**
     * Disposes and clears each occupied slot but keeps the array, so handles can be handed out
     * again. An exception from one engine is swallowed so that the remaining slots are still
     * disposed.
     */
    public void disposeResource() {
        if (soundEngine == null) {
            return;
        }
        int length = soundEngine.length;
        for (int i = 0; i < length; i++) {
            try {
                if (soundEngine[i] != null) {
                    soundEngine[i].disposeResource();
                    soundEngine[i] = null;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Unlike disposeResource, this also drops the array and the engine reference. The EventInited
     * flags and cached event units keep their values.
     */
    public void format() {
        engine = null;
        if (soundEngine != null) {
            int length = soundEngine.length;
            for (int i = 0; i < length; i++) {
                if (soundEngine[i] != null) {
                    try {
                        soundEngine[i].disposeResource();
                    } catch (Exception e) {}
                    soundEngine[i] = null;
                }
            }
            soundEngine = null;
        }
    }

    public void init() {
    }

    public FunctionCallKernel[] getKernel() {
        return null;
    }

    public void createKernel() {
    }


    /**
     * Exactly ten names are accepted, and they match the names handled in process.
     */
    public boolean isProcessable(String name) {
        if (name.equals("SYSTEM_PROCESS_DRIVER_SOUND_newSound") || name.equals("SYSTEM_PROCESS_DRIVER_SOUND_deleteSound") ||
                name.equals("SYSTEM_PROCESS_DRIVER_SOUND_startSound") || name.equals("SYSTEM_PROCESS_DRIVER_SOUND_stopSound") ||
                name.equals("SYSTEM_PROCESS_DRIVER_SOUND_setSoundFrame") || name.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundFrame") ||
                name.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundFrameLength") || name.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundTime") ||
                name.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundTimeLength") || name.equals("SYSTEM_PROCESS_DRIVER_SOUND_setSoundVolumeGain")) {
            return true;
        }
        return false;
    }


    /**
     * The first three branches form an if/else-if chain, and the rest are separate ifs.
     * startSound, stopSound, setSoundVolumeGain and setSoundFrame return nothing themselves, so
     * after them control falls through to the final {"false"}.
     */
    public String[] process(String processName, String[] args) {
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_newSound")) {

            String file = args[0];

            // A slot is picked before the security check, but nothing is stored in it if the read
            // is refused.
            int index = getAvailableEngineIndex();

            // A denied read makes the engine exit, and the call returns null instead of a handle.
            if (!engine.getSecurity().request_READ_FILE(args[0])) {
                engine.exit();
                return null;
            }

            // The engine is given its own index and this driver so that its start, stop and end
            // events carry the same id the caller holds.
            soundEngine[index] = new SoundProcessEngine(index, engine, this);
            soundEngine[index].open(engine.getResourceURL(args[0]));
            // The handle comes back as a decimal string, for example "0" for the first sound in a
            // new table.
            return new String[] {""+index};
        }
        else if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_deleteSound")) {
            // If args[0] is not a number, index stays -1 and the array access below throws
            // ArrayIndexOutOfBoundsException. The same holds in every branch below.
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}
            soundEngine[index].disposeResource();
            soundEngine[index] = null;
            // The freed slot becomes the lowest free index, so the next newSound can receive this
            // same handle.
            return new String[] {""+index};
        }
        else if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_startSound")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            soundEngine[index].start();
        }
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_stopSound")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            soundEngine[index].stop();
        }
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_setSoundVolumeGain")) {
            int index = -1;
            // Both values are parsed in one try. If args[1] fails, index is already set but gain
            // stays -1.
            double gain = -1;
            try {
                index = Integer.parseInt(args[0]);
                gain = Double.parseDouble(args[1]);
            } catch (NumberFormatException e) {}

            soundEngine[index].setVolumeGain(gain);
        }
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_setSoundFrame")) {
            int index = -1;
            // As with gain, a bad args[1] leaves frame at -1 while index is already parsed.
            int frame = -1;
            try {
                index = Integer.parseInt(args[0]);
                frame = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {}

            soundEngine[index].setFramePosition(frame);
        }

        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundFrame")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            // Getter results are turned into strings through concatenation with an empty string.
            return new String[] {""+soundEngine[index].getFramePosition()};
        }

        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundFrameLength")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            return new String[] {""+soundEngine[index].getFrameLength()};
        }
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundTime")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            return new String[] {""+soundEngine[index].getTimePosition()};
        }
        if (processName.equals("SYSTEM_PROCESS_DRIVER_SOUND_getSoundTimeLength")) {
            int index = -1;
            try {
                index = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {}

            return new String[] {""+soundEngine[index].getTimeLength()};
        }

        // Also reached after the four action commands that have no return inside their branch, and
        // for any unknown name.
        return new String[] {"false"};
    }

    /**
     * Creates 32 slots on first use and returns the lowest null index. When all slots are full,
     * the array grows by one and the old length is returned; for example, 32 occupied slots become
     * an array of 33 and the call returns 32.
     */
    public int getAvailableEngineIndex() {
        if (soundEngine == null) {
            soundEngine = new SoundProcessEngine[32];
        }

        int length = soundEngine.length;
        for (int i = 0; i < length; i++) {
            if (soundEngine[i] == null) {
                return i;
            }
        }

        // Existing engines are copied out and back in, so their handles keep the same indices
        // after the table grows.
        SoundProcessEngine[] copy = new SoundProcessEngine[length];

        for (int i = 0; i < length; i++) {
            copy[i] = soundEngine[i];
        }

        soundEngine = new SoundProcessEngine[length + 1];

        for (int i = 0; i < length; i++) {
            soundEngine[i] = copy[i];
        }

        return length;
    }

    boolean soundStartEventInited = false;

    /**
     * Built only once. A single IntegerUnit is shared as the argument of every onSoundStart kernel
     * call. If no kernel is found, the flag is still set, so the lookup is not repeated.
     */
    void soundStartEvent() {
        if (!soundStartEventInited){
            soundStartArgUnit = new ProcessUnit[1];
            soundStartArgUnit[0] = new IntegerUnit(-1L, engine);
            soundStartKernel = engine.getAllFunctionCallKernel("onSoundStart");
            if (soundStartKernel != null) {
                soundStartUnit = new FunctionCallUnit[soundStartKernel.length];
                for (int i = 0; i < soundStartKernel.length; i++) {
                    soundStartUnit[i] = new FunctionCallUnit(soundStartArgUnit, soundStartKernel[i], engine);
                    soundStartUnit[i].setProcessKernel(soundStartKernel[i]);
                }
            }
            soundStartEventInited = true;
        }
    }

    /**
     * Writes the sound id into the shared argument unit, then runs each onSoundStart kernel in
     * array order. Nothing runs if none exist.
     */
    public void onSoundStart(int id) {
        soundStartEvent();

        if (soundStartKernel != null) {
            soundStartArgUnit[0].setIntegerValue(id);
            for (int i = 0; i < soundStartKernel.length; i++) {
                soundStartUnit[i].process();
            }
        }
    }

    boolean soundStopEventInited = false;
    ProcessUnit[] soundStopArgUnit;
    FunctionCallKernel[] soundStopKernel;
    FunctionCallUnit[] soundStopUnit;

    /**
     * Same lazy, single build as soundStartEvent, using the kernels named onSoundStop.
     */
    void soundStopEvent() {
        if (!soundStopEventInited){
            soundStopArgUnit = new ProcessUnit[1];
            soundStopArgUnit[0] = new IntegerUnit(-1L, engine);
            soundStopKernel = engine.getAllFunctionCallKernel("onSoundStop");
            if (soundStopKernel != null) {
                soundStopUnit = new FunctionCallUnit[soundStopKernel.length];
                for (int i = 0; i < soundStopKernel.length; i++) {
                    soundStopUnit[i] = new FunctionCallUnit(soundStopArgUnit, soundStopKernel[i], engine);
                    soundStopUnit[i].setProcessKernel(soundStopKernel[i]);
                }
            }
            soundStopEventInited = true;
        }
    }

    /**
     * Passes the id through the shared stop argument unit to every onSoundStop kernel in order.
     */
    public void onSoundStop(int id) {
        soundStopEvent();

        if (soundStopKernel != null) {
            soundStopArgUnit[0].setIntegerValue(id);
            for (int i = 0; i < soundStopKernel.length; i++) {
                soundStopUnit[i].process();
            }
        }
    }

    boolean soundEndEventInited = false;
    ProcessUnit[] soundEndArgUnit;
    FunctionCallKernel[] soundEndKernel;
    FunctionCallUnit[] soundEndUnit;

    /**
     * Same lazy, single build, using the kernels named onSoundEnd.
     */
    void soundEndEvent() {
        if (!soundEndEventInited){
            soundEndArgUnit = new ProcessUnit[1];
            soundEndArgUnit[0] = new IntegerUnit(-1L, engine);
            soundEndKernel = engine.getAllFunctionCallKernel("onSoundEnd");
            if (soundEndKernel != null) {
                soundEndUnit = new FunctionCallUnit[soundEndKernel.length];
                for (int i = 0; i < soundEndKernel.length; i++) {
                    soundEndUnit[i] = new FunctionCallUnit(soundEndArgUnit, soundEndKernel[i], engine);
                    soundEndUnit[i].setProcessKernel(soundEndKernel[i]);
                }
            }
            soundEndEventInited = true;
        }
    }

    /**
     * Passes the id to every onSoundEnd kernel through the shared end argument unit.
     */
    public void onSoundEnd(int id) {
        soundEndEvent();

        if (soundEndKernel != null) {
            soundEndArgUnit[0].setIntegerValue(id);
            for (int i = 0; i < soundEndKernel.length; i++) {
                soundEndUnit[i].process();
            }
        }
    }
}
