/*
 * Starts the init chain. run reads the session manager's init state. If the SDK is not
 * initialized, run sets up the shared managers when the origin is "sdk", marks INIT_MANAGERS_DONE
 * and posts CONTINUE_CHAIN, and the handler then starts the next task. If init is already done, or
 * the managers are done, run posts INIT_FINISHED and the chain stops here.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class InitBaseRunnableTask extends RunnableTaskChain {
    private static final String LOG_TAG = InitBaseRunnableTask.class.getSimpleName();
    private static final Integer CONTINUE_CHAIN = 0;
    private static final Integer INIT_FINISHED = 1;

    protected Context context;

    public InitBaseRunnableTask(Context context) {
        this.context = context;
    }

    @Override
    protected void initializeHandler() {
        mHandler = new InitBaseHandler();
    }

    @Override
    public synchronized void run() {

        // Any exception in here is only logged and no message is sent, so the next task in the
        // chain is never started.
        try {
            // A new Message has what set to 0, which equals CONTINUE_CHAIN, so an init state
            // matching neither branch still continues the chain.
            Message message = new Message();
            SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);

            if (sessionManager == null || sessionManager.getInitState() == EnumInitState.NOT_INIT) {
                if (GlobalDef.ORIGIN_VALUE.equals("sdk")) {
                    SingletonFactory.instance().init(context);
                }

                // The manager is fetched again because the first lookup may have returned null
                // before SingletonFactory.init ran.
                SessionManager sessionManagerAfterInit = SingletonFactory.instance().getManager(SessionManager.class);
                sessionManagerAfterInit.updateInitState(EnumInitState.INIT_MANAGERS_DONE);
                message.what = CONTINUE_CHAIN;
            } else if (sessionManager.getInitState() == EnumInitState.INIT_COMPLETELY_DONE ||
                    sessionManager.getInitState() == EnumInitState.INIT_MANAGERS_DONE) {
                message.what = INIT_FINISHED;
            }
            mHandler.sendMessage(message);
        }

        catch (Exception ex) {
            Log.d("IxtaLioSDK", "Caught exception in run with details: "+ ex.toString());
        }

    }

    /**
     * Receives the message posted by run and decides whether the chain goes on; INIT_FINISHED only
     * logs.
     */
    class InitBaseHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            if (message.what == CONTINUE_CHAIN) {
                startNextRequestChain();
            } else if (message.what == INIT_FINISHED) {
                UtilsLogger.d(LOG_TAG, "assuming init is already done");
            }
        }
    }
}
