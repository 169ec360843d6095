// Stand-in for the OkHttpFinal library (cn.finalteam.okhttpfinal): the callbacks of a file download, all called on the main thread.
package cn.finalteam.okhttpfinal;

/** Override what you need; each call comes on the main thread, in the order onStart, onProgress..., then onDone or onFailure. */
public class FileDownloadCallback {

    public void onStart() {
    }

    /** {@code progress} in percent (0..100), {@code networkSpeed} in bytes per second. */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
