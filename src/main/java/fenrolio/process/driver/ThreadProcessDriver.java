/*
 * Lets a process engine create, start, await and dispose ThreadProcessEngine instances through
 * GeneralProcessConnectionInterface, handing callers integer slot indexes as strings. Slots live
 * in threadEngine, which getAvailableEngineIndex creates lazily with 32 entries and grows by one
 * when full. createThread fills a slot and the other thread functions look it up by index, so an
 * index must come from createThread and not yet be disposed. format disposes every remaining
 * engine and drops the array.
 */
package fenrolio.process.driver;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.thread.ThreadProcessEngine;

public class ThreadProcessDriver implements GeneralProcessConnectionInterface {
    /**
     * Passed to each new ThreadProcessEngine, so it must be set before createThread is called.
     */
    public ProcessEngine engine;
    public boolean security = true;
    public ThreadProcessEngine[] threadEngine;
    public String lfc = System.getProperty("line.separator");
    @Override
    public void dispose() {
        this.disposeResource();
    }
    public void disposeResource() {
    }
    public void format() {
        // Calls disposeResource on each engine, ignoring its exceptions. Nulling the array means
        // the next createThread starts over with 32 empty slots.
        if(this.threadEngine != null) {
            int len = this.threadEngine.length;
            for(int i0=0;i0<len;i0++) {
                if(this.threadEngine[i0] != null) {
                    try {
                        this.threadEngine[i0].disposeResource();
                    } catch(Exception e) {}
                    this.threadEngine[i0] = null;
                }
            }
            this.threadEngine = null;
        }
    }
    @Override
    public void init() {
    }
    public FunctionCallKernel[] kernel;
    public FunctionCallKernel[] getKernel() {
        return null;
    }
    public void createKernel() {
    }

    @Override    
    public boolean isProcessable(String functionName) {
        // start and end are accepted but have no branch in process, so they return {"false"}.
        if(            
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_start") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_createThread") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_startThread") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_disposeThread") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_awaitThread") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_sleepThread") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_getThreadCapacity") ||
            functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_end")
        ) {
            return true;
        }
        return false;
    }
    @Override
    public String[] process(String functionName,String[] args) {
        String[] ret = new String[]{"false"};
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_sleepThread")) {
            // A non-numeric index stays -1, so the array lookup in sleepThread throws. With only
            // one argument no wait happens and the index is simply echoed back.
            int targetIndex = -1;
            int millisec = 0;
            int nanosec = 0;
            try {
                targetIndex = Integer.parseInt(args[0]);
            } catch(NumberFormatException e) {}
            if(args.length == 2) {
                try {
                    millisec = Integer.parseInt(args[1]);
                } catch(NumberFormatException e) {}
                this.sleepThread(targetIndex,millisec);
            }
            if(args.length == 3) {
                try {
                    millisec = Integer.parseInt(args[1]);
                } catch(NumberFormatException e) {}
                try {
                    nanosec = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
                this.sleepThread(targetIndex,millisec,nanosec);
            }
            return new String[]{"" + targetIndex};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_awaitThread")) {
            int targetIndex = -1;
            int millisec = 0;
            int nanosec = 0;
            try {
                targetIndex = Integer.parseInt(args[0]);
            } catch(NumberFormatException e) {}
            // One argument waits without a time limit; two or three pass milliseconds and
            // nanoseconds. Every return here is the parsed index, not a completion status.
            if(args.length == 1) {
                this.joinThread(targetIndex);
            }
            if(args.length == 2) {
                try {
                    millisec = Integer.parseInt(args[1]);
                } catch(NumberFormatException e) {}
                this.joinThread(targetIndex,millisec);
            }
            if(args.length == 3) {
                try {
                    millisec = Integer.parseInt(args[1]);
                } catch(NumberFormatException e) {}
                try {
                    nanosec = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {}
                this.joinThread(targetIndex,millisec,nanosec);
            }
            return new String[]{"" + targetIndex};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_createThread")) {
            int index = this.createThread();
            return new String[]{"" + index};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_startThread")) {
            int targetIndex = -1;
            try {
                targetIndex = Integer.parseInt(args[0]);
            } catch(NumberFormatException e) {}
            this.startThread(targetIndex);
            return new String[]{"" + targetIndex};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_disposeThread")) {
            int targetIndex = -1;
            try {
                targetIndex = Integer.parseInt(args[0]);
            } catch(NumberFormatException e) {}
            this.disposeThread(targetIndex);
            return new String[]{"" + targetIndex};
        }
        if(functionName.equals("SYSTEM_PROCESS_DRIVER_THREAD_getThreadCapacity")) {
            // Reports the JVM's processor count; it does not limit how many slots createThread
            // fills.
            int cap = Runtime.getRuntime().availableProcessors();
            return new String[]{"" + cap};
        }
        return ret;
    }
    public int createThread() {
        int index = this.getAvailableEngineIndex();
        // The slot is filled at once, so the next getAvailableEngineIndex call skips it.
        this.threadEngine[index] = new ThreadProcessEngine(index,this.engine);
        return index;
    }
    public void startThread(int e) {
        this.threadEngine[e].start();
    }
    public void disposeThread(int e) {
        this.threadEngine[e].dispose();
        // Clearing the slot lets a later createThread reuse this index.
        this.threadEngine[e] = null;
        return;
    }
    //join
    public void joinThread(int e) {
        this.threadEngine[e].join();
    }
    public void joinThread(int e,int mili) {
        this.threadEngine[e].join(mili);
    }
    public void joinThread(int e,int mili,int nano) {
        this.threadEngine[e].join(mili,nano);
    }
    //sleep	
    public void sleepThread(int e,int mili) {
        // Waits by calling the engine's join with the timeout, the same call awaitThread makes.
        this.threadEngine[e].join(mili);
    }
    public void sleepThread(int e,int mili,int nano) {
        this.threadEngine[e].join(mili,nano);
    }


    public int getAvailableEngineIndex() {
        // Created on first use or after format. The lowest empty slot is returned, so freed
        // indexes are reused lowest first.
        if(this.threadEngine == null) {
            this.threadEngine = new ThreadProcessEngine[32];
        }
        int len = this.threadEngine.length;
        for(int i0=0;i0<len;i0++) {
            if(this.threadEngine[i0] == null) {
                return i0;
            }
        }
        // All slots are full, so the entries are copied into an array one longer and the new last
        // index is returned. For example, with 32 occupied slots the array grows to 33 and 32 is
        // returned.
        ThreadProcessEngine[] oldEngines = new ThreadProcessEngine[len];
        for(int i0=0;i0<len;i0++) {
            oldEngines[i0] = this.threadEngine[i0];
        }
        this.threadEngine = new ThreadProcessEngine[len + 1];
        for(int i0=0;i0<len;i0++) {
            this.threadEngine[i0] = oldEngines[i0];
        }
        return len;
    }
}
