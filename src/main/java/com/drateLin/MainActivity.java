/*
 * Host activity that starts a Kiip session in onStart, ends it in onStop, and passes any Poptart
 * delivered at session start to a KiipFragmentHelper for queued display. The helper's lifecycle
 * calls are driven from here: onStart attaches and starts it, onStop stops it. The activity
 * registers itself as the helper's show listener, so as each Poptart is about to appear its
 * Notification and Modal get this class's listeners, whose callbacks only log. The native methods
 * at the end are implemented in the host's native library; the session callbacks here only log and
 * call none of them.
 */
package com.drateLin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Modal;
import me.kiip.sdk.Notification;
import me.kiip.sdk.Poptart;

public class MainActivity extends LoaderActivity implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, Notification.OnShowListener, Notification.OnClickListener, Notification.OnDismissListener, Modal.OnShowListener, Modal.OnDismissListener {
    private static final String TAG = "MainActivity";
    /**
     * Created on the first onStart and reused afterwards, so its queue and listener survive stop
     * and start.
     */
    private KiipFragmentHelper m_Helper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (m_Helper == null)
            m_Helper = new KiipFragmentHelper();
        m_Helper.onAttach(this);
        // The helper ignores the bundle; the call makes sure its own queue exists, though the
        // shared default queue is used when set.
        m_Helper.onCreate(null);
        // Re-shows any head Poptart on this Activity without animation.
        m_Helper.onStart();
        // Set after helper.onStart, so on the very first start a Poptart re-shown by that call
        // does not reach onShow; on later starts the listener from the previous start is still in
        // place.
        m_Helper.setOnShowListener(this);

        Log.e(TAG, "calling Kiip.startSession");

        Kiip.getInstance().startSession(new Kiip.Callback() {

            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                Log.e(TAG, "startSession#onFailed"+exception.toString());
                try
                {
                    Log.d(TAG, "kiip callback will not be called, see java code");
                }
                catch (UnsatisfiedLinkError e) {
                    Log.d(TAG, "Unable to invoke S3EKIIP_SESSION_START callback as it hasn't been registered yet");
                }

            }

            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                Log.d(TAG, "startSession#onFinished");
                // The helper ignores a null Poptart, and shows a non-null one at once only if its
                // queue was empty.
                onPoptart(poptart);
                try
                {
                    Log.d(TAG, "kiip callback will not be called, see java code");
                }
                catch (UnsatisfiedLinkError e) {
                    Log.d(TAG, "Unable to invoke S3EKIIP_SESSION_START callback as it hasn't been registered yet");
                }

            }

        });
    }

    @Override
    public void onStop()
    {
        // The session end is requested before the helper hides its current Poptart and before the
        // superclass stops.
        Kiip.getInstance().endSession(new Kiip.Callback() {
            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                Log.e(TAG, "endSession#onFailed", exception);
                try
                {
                    Log.d(TAG, "kiip callback will not be called, see java code");
                }
                catch (UnsatisfiedLinkError e) {
                    Log.d(TAG, "Unable to invoke S3EKIIP_SESSION_END callback as it hasn't been registered yet");
                }
            }

            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                Log.d(TAG, "endSession#onFinished");
                try
                {
                    Log.d(TAG, "kiip callback will not be called, see java code");
                }
                catch (UnsatisfiedLinkError e) {
                    Log.d(TAG, "Unable to invoke S3EKIIP_SESSION_END callback with no error as it hasn't been registered yet");
                }
            }
        });

        // Pauses the head only if this Activity showed it; it stays at index 0 for the next
        // onStart.
        m_Helper.onStop();
        super.onStop();
    }

    /**
     * Shows the exception's message in a dialog whose OK button has no listener, so pressing it
     * only closes the dialog.
     */
    public void onException(Exception e) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Error");
        dialog.setMessage(e.getMessage());
        dialog.setNegativeButton(android.R.string.ok, null);
        dialog.create().show();
    }

    /**
     * Entry point for a Poptart delivered by the session-start callback.
     */
    public void onPoptart(Poptart poptart) {
        Log.d(TAG, "onPoptart");
        m_Helper.showPoptart(poptart);
    }

    //
    // DialogInterface.OnShowListener
    //
    @Override
    public void onShow(DialogInterface dialog) {
        // The helper calls this just before showing each Poptart, so the listeners below are
        // attached before the Poptart appears; the Notification and the Modal may each be null.
        Log.d(TAG, "Poptart#onShow");
        Poptart poptart = (Poptart) dialog;
        Notification notification = poptart.getNotification();
        Modal modal = poptart.getModal();

        if (notification != null) {
            notification.setOnShowListener(this);
            notification.setOnClickListener(this);
            notification.setOnDismissListener(this);
        }

        if (modal != null) {
            modal.setOnShowListener(this);
            modal.setOnDismissListener(this);
        }
    }

    //
    // DialogInterface.OnDismissListener
    //
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "Poptart#onDismiss");
    }

    //
    // Notification.OnShowListener
    //
    @Override
    public void onShow(Notification notification) {
        Log.d(TAG, "Notification#onShow");
    }

    //
    // Notification.OnClickListener
    //
    @Override
    public void onClick(Notification notification) {
        Log.d(TAG, "Notification#onClick");
    }

    //
    // Notification.OnDismissListener
    //
    @Override
    public void onDismiss(Notification notification) {
        Log.d(TAG, "Notification#onDismiss");
    }

    //
    // Modal.OnShowListener
    //
    @Override
    public void onShow(Modal modal) {
        Log.d(TAG, "Modal#onShow");
    }

    //
    // Modal.OnDismissListener
    //
    @Override
    public void onDismiss(Modal modal) {
        Log.d(TAG, "Modal#onDismiss");
    }



    /**
     * Plain holder for the four values of a content callback, built by MainApplication.onContent
     * and handed to native_contentReceived.
     */
    public static class ReceivedContent
    {
        public String content;
        public int quantity;
        public String transactionId;
        public String signature;
    }

    /**
     * Implemented in native code; MainApplication calls native_contentReceived, and the other
     * methods are not called in this class.
     */
    public static native void native_contentReceived(ReceivedContent content);
    public static native void native_sessionStart(String error);
    public static native void native_sessionEnd(String error);
    public static native void native_saveMomentCompletion(String error);
    public static native void native_swarmStart(String error);
}
