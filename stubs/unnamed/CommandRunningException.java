// Stand-in for the FFmpeg wrapper library's exception: a command is already running.
package unnamed;

public class CommandRunningException extends Exception {
    public CommandRunningException(String message) {
        super(message);
    }
}
