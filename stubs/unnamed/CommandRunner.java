// Stand-in for the FFmpeg wrapper library: runs Debian's ffmpeg with the given arguments in an AsyncTask.
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class CommandRunner {
    private static CommandRunner instance;
    private AsyncTask<Void, String, Integer> task;

    public static synchronized CommandRunner getInstance(Context context) {
        if (instance == null) {
            instance = new CommandRunner();
        }
        return instance;
    }

    public void execute(String[] args, CommandResponseHandler handler) throws CommandRunningException {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            throw new CommandRunningException("Already running");
        }
        task = new AsyncTask<Void, String, Integer>() {
            final StringBuilder output = new StringBuilder();

            @Override
            protected void onPreExecute() {
                handler.onStart();
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                List<String> command = new ArrayList<>(Arrays.asList(args));
                command.add(0, "ffmpeg");
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    // ffmpeg ends progress lines with \r
                    Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
                    while (scanner.hasNext()) {
                        String line = scanner.next();
                        output.append(line).append('\n');
                        publishProgress(line);
                    }
                    return process.waitFor();
                } catch (Exception e) {
                    output.append(e);
                    return -1;
                }
            }

            @Override
            protected void onProgressUpdate(String... lines) {
                handler.onProgress(lines[0]);
            }

            @Override
            protected void onPostExecute(Integer exitCode) {
                if (exitCode == 0) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        }.execute();
    }
}

