/* Stand-in for the B4A Threading library (outside code): only Sleep is used. */
package anywheresoftware.b4a.agraham.threading;

public class Threading {
    /** Sleeps the calling thread. */
    public void Sleep(int milliseconds) throws InterruptedException {
        Thread.sleep(milliseconds);
    }
}
