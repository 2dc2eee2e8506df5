/*
 * Keeps a first-in-first-out queue of Poptart objects and shows them one at a time on the attached
 * Activity. showPoptart appends an item and starts display only when the queue was empty; each
 * shown Poptart gets a dismiss listener that removes the head and shows the next, so the chain
 * runs until the queue is empty. The queue is the static default when one is set, otherwise this
 * instance's own list. The host must call onAttach and onCreate before showing anything, and
 * onStart and onStop to hide and re-show the head. Index 0 is always the Poptart that is showing
 * or waiting to be shown again.
 */
package com.drateLin;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import me.kiip.sdk.Poptart;

public class KiipFragmentHelper
{
    /**
     * Activity that Poptarts are shown on; while it is null (before onAttach, after onDetach)
     * showNextPoptart shows nothing.
     */
    private Activity mActivity;
    /**
     * Used only when no default queue is set; created by onCreate, cleared and dropped by
     * onDestroy.
     */
    private LinkedList<Poptart> mQueue;
    /**
     * Called with the head Poptart just before it is shown.
     */
    private DialogInterface.OnShowListener      mOnShowListener;
    /**
     * Called inside the queue lock when a shown Poptart dismisses, before it leaves the queue.
     */
    private DialogInterface.OnDismissListener   mOnDismissListener;

    public KiipFragmentHelper()
    {
    }

    /**
     * When non-null this one list takes precedence over every instance's mQueue, so all helpers
     * share a single display order.
     */
    private static List<Poptart> sDefaultQueue;
    public static void setDefaultQueue(List<Poptart> queue)
    {
        sDefaultQueue = queue;
    }
    public static List<Poptart> getDefaultQueue()
    {
        return sDefaultQueue;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener)
    {
        mOnShowListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }

    /**
     * If neither queue exists, returns a new empty list that no field holds, so later calls never
     * see what was added to it.
     */
    public List<Poptart> getQueue()
    {
        // Prefer the default queue over the fragment's own queue
        List<Poptart> queue = sDefaultQueue;
        if (queue == null)
            queue = mQueue;
        if (queue == null)
            queue = new LinkedList<Poptart>();
        return queue;
    }

    /**
     * Unlike showPoptart this starts no display; the added items wait until onStart or a dismiss
     * calls showNextPoptart.
     */
    public void addAll(Collection<? extends Poptart> collection)
    {
        getQueue().addAll(collection);
    }

    public void showPoptart(Poptart poptart)
    {
        if (poptart == null)
            return;
        List<Poptart> queue = getQueue();
        // Locks the queue object itself, the same lock the dismiss listener and cancelPoptart use,
        // so adds and removals of the head don't interleave.
        synchronized (queue)
        {
            // A size of 1 after the add means nothing was showing; if the size is 3, the new item
            // waits behind two others.
            queue.add(poptart);
            // show poptart immediately if it's the first in the queue
            if (queue.size() == 1)
                this.showNextPoptart(true);
        }
    }

    /**
     * Shows the head without removing it; only the dismiss listener removes it and then calls this
     * again.
     */
    private void showNextPoptart(boolean animate)
    {
        final List<Poptart> queue = getQueue();
        if (queue.size() <= 0)
            return;
        final Activity activity = getActivity();
        // With no Activity the head stays queued until a later onStart shows it.
        if (activity == null)
            return;

        Poptart poptart = queue.get(0);
        // tell the client that they can start preparing now
        if (mOnShowListener != null)
            mOnShowListener.onShow(poptart);
        // tag the poptart as originating from this activity
        // in case the activity is paused/stopped while this poptart is showing
        poptart.setTag(activity.hashCode());
        // when this poptart dismisses, show the next poptart in the queue
        poptart.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                Poptart poptart = (Poptart)dialog;
                poptart.setOnDismissListener(null); // detach so poptart gets gc'd
                synchronized (queue)
                {
                    // if client has configured with OnDismissListener, call it
                    if (mOnDismissListener != null)
                        mOnDismissListener.onDismiss(poptart);
                    // Removing the head before recursing makes get(0) return the following entry:
                    // with [A, B], dismissing A leaves [B] and B is shown.
                    queue.remove(0);
                    KiipFragmentHelper.this.showNextPoptart(true);
                }
            }
        });
        // prompt the poptart to show
        poptart.show(activity, animate);
    }

    /**
     * Index above 0 is dropped quietly with no listener call; index 0 is the showing one and is
     * cancelled instead; a Poptart not in the queue (index -1) is ignored.
     */
    public void cancelPoptart(Poptart poptart)
    {
        List<Poptart> queue = getQueue();
        synchronized (queue)
        {
            int i = queue.indexOf(poptart);
            if (i > 0)
            {
                // Not showing so we can just remove it
                queue.remove(i);
            }
            else if (i == 0)
            {
                // Cancel and fire onDismiss and let the listener remove from the queue
                poptart = queue.get(i);
                poptart.cancel();
            }
        }
    }

    /**
     * Because the listener is cleared first, the cancel neither removes the head nor starts the
     * next, and showNextPoptart later re-shows it with a fresh tag and listener.
     */
    private void pause(Poptart poptart)
    {
        // Detach first so cancelling does not remove the poptart from the queue
        poptart.setOnDismissListener(null);
        // Hide the poptart; it stays at the head of the queue to be shown again
        poptart.cancel();
    }

    public void onAttach(Activity activity)
    {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Creating only when absent keeps queued items across repeated calls.
        if (mQueue == null)
            mQueue = new LinkedList<Poptart>();
    }

    public void onStart()
    {
        List<Poptart> queue = getQueue();
        if (queue.size() > 0)
        {
            // pause current poptart if there is one
            Poptart poptart = queue.get(0);
            // The head is hidden and then re-shown below without animation on the newly attached
            // Activity.
            pause(poptart);
        }
        this.showNextPoptart(false);
    }

    public void onStop()
    {
        List<Poptart> queue = getQueue();
        if (queue.size() > 0)
        {
            // pause current poptart if there is one originating from this Activity
            Poptart poptart = queue.get(0);
            Object tag = poptart.getTag();
            // setTag received an autoboxed Integer, so equals on the boxed hash code matches only
            // Poptarts shown from this Activity; one shown by another Activity sharing the default
            // queue is left alone.
            if (tag != null && tag.equals(getActivity().hashCode()))
                pause(poptart);
        }
    }

    public void onDestroy()
    {
        // Only this instance's own list is emptied; a default queue, if set, keeps its items.
        mQueue.clear();
        mQueue = null;
    }

    public void onDetach()
    {
        mActivity = null;
    }
}
