/*
 * Starts an external command in the constructor and, when run as a thread, reads the command's
 * standard output line by line into a buffer while a second thread reads standard error into
 * another buffer. ENABLED is set only if the command launched and its three streams were obtained,
 * and while it is false waitFor and run return at once and getOutput returns null. The expected
 * order is to construct, call start, wait, and then read getOutput.
 */
package fenrolio.process.driver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs an external command and collects its standard output on this thread; stderr is drained on a
 * helper thread.
 */
public class NativeProcessThread extends Thread {
    public Runtime runtime;
    public Process process;

    public InputStream inputStream;
    public OutputStream outputStream;
    public InputStream errorStream;

    public StringBuffer stdOutBuff;
    public StringBuffer stdErrorBuff;

    /**
     * Becomes true only after exec succeeded and all three streams were fetched. If exec throws,
     * process stays null, the getInputStream call throws into the outer catch, and this flag stays
     * false.
     */
    public boolean ENABLED = false;

    public NativeProcessThread(String[] args) {
        runtime = Runtime.getRuntime();
        try {
            try {
                process = runtime.exec(args);
            }catch (Exception e) {
               try {
                    String argsData = "";
                    for (int i = 0; i < args.length - 1; i++) {
                        argsData += args[i] + " ";
                    }
                    if (1 <= args.length) {
                        argsData += args[args.length - 1];
                    }
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            inputStream = process.getInputStream();
            errorStream = process.getErrorStream();
            outputStream = process.getOutputStream();

            ENABLED = true;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        super.start();
    }

    /**
     * Blocks until the child process exits, not until run has finished reading its output. An
     * interrupt simply returns early.
     */
    public void waitFor() {
        if (!ENABLED) {
            return;
        }
        try {
            process.waitFor();
        }catch (InterruptedException e) {

        }
    }

    /**
     * The buffer is created in run, so run must have started before this is called. Lines are
     * joined with no separators, because readLine strips the line terminators.
     */
    public String getOutput() {
        if (!ENABLED) {
            return null;
        }
        return stdOutBuff.toString();
    }

    public void run() {
        if (!ENABLED) {
            return;
        }
        BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));
        final BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));

        stdOutBuff = new StringBuffer(4096);
        stdErrorBuff = new StringBuffer(4096);
        // Reading stderr at the same time keeps the child from blocking on a full error pipe while
        // this thread is busy reading stdout.
        Thread errorDrain = new Thread() {
            public void run() {
                try {
                    String line;
                    while ((line = errorReader.readLine()) != null) {
                        NativeProcessThread.this.stdErrorBuff.append(line);
                    }
                } catch (IOException e) {}
            }
        };
        errorDrain.start();

        String str, word;

        byte[] data;

        str = "";
        word = "";
        try {
            data = new byte[4096];
            while ((str = inputReader.readLine()) != null) {
                stdOutBuff.append(str);
            }
        }
        catch (IOException e) {
            // On a read error, all three process streams are closed, and any failure to close one
            // is ignored.
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException e2) {}
            try {
                errorStream.close();
            } catch (IOException e2) {}
            try {
                outputStream.close();
            } catch (IOException e2) {}
        }
        try {
            // Joining here means stdErrorBuff is complete by the time run returns.
            errorDrain.join();
        } catch (InterruptedException e) {}
    }
}
