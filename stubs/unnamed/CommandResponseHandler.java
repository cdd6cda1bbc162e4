// Stand-in for the FFmpeg wrapper library's response handler; CommandRunner calls it on the main thread.
package unnamed;

public abstract class CommandResponseHandler {
    public abstract void onStart();

    public abstract void onProgress(String line);

    public abstract void onSuccess(String output);

    public abstract void onFailure(String output);

    public abstract void onFinish();
}
