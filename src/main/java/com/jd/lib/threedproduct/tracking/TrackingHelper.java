/*
 * Each public method ends in send; they differ only in where the activity, page object, param and
 * sku come from. Fragment and dialog overloads take the activity from getActivity(). The page name
 * is the simple class name of the object passed, so the same event from two fragments is told
 * apart by class. Only the overloads with a long sku argument use that argument; all others read
 * boundSku at the moment of the call.
 */
package com.jd.lib.threedproduct.tracking;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jingdong.jdma.JDMaInterface;

/**
 * Click and exposure events of the pages, each handed to JDMaInterface with the class name of the
 * activity, fragment or dialog it came from. The page parameter is the sku given with the event,
 * else the sku last bound with bindSku.
 */
public final class TrackingHelper {

    /**
     * Volatile, so a sku bound on one thread is seen by events sent on another. It holds the text
     * form of the last bound sku and keeps its starting value until bindSku is called.
     */
    private static volatile String boundSku = "";

    private TrackingHelper() {
    }

    public static void bindSku(FragmentActivity activity, long sku) {
        boundSku = String.valueOf(sku);
    }

    public static void track(Activity activity, String eventId) {
        send(activity, activity, eventId, "", boundSku);
    }

    /**
     * The sku given here is used for this event only and does not change boundSku.
     */
    public static void track(Activity activity, String eventId, String param, long sku) {
        send(activity, activity, eventId, param, String.valueOf(sku));
    }

    public static void track(Fragment fragment, String eventId) {
        // getActivity() is read at send time, so a fragment that is not attached passes a null
        // activity to JDMaInterface.
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void track(Fragment fragment, String eventId, String param) {
        send(fragment.getActivity(), fragment, eventId, param, boundSku);
    }

    public static void trackEvent(Activity activity, String eventId) {
        send(activity, activity, eventId, "", boundSku);
    }

    public static void trackEvent(Activity activity, String eventId, String param) {
        send(activity, activity, eventId, param, boundSku);
    }

    public static void trackEvent(Fragment fragment, String eventId) {
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void trackActivityEvent(Activity activity, String eventId, String param) {
        send(activity, activity, eventId, param, boundSku);
    }

    public static void trackFragmentEvent(Fragment fragment, String eventId) {
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void trackDialogEvent(DialogFragment dialog, String eventId) {
        send(dialog.getActivity(), dialog, eventId, "", boundSku);
    }

    public static void sendClick(Fragment fragment, String eventId) {
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void sendClickWithParam(Fragment fragment, String eventId, String param) {
        send(fragment.getActivity(), fragment, eventId, param, boundSku);
    }

    public static void sendFragmentEvent(Fragment fragment, String eventId) {
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void sendFragmentEventWithParam(Fragment fragment, String eventId, String param) {
        send(fragment.getActivity(), fragment, eventId, param, boundSku);
    }

    public static void sendEvent(Fragment fragment, String eventId) {
        send(fragment.getActivity(), fragment, eventId, "", boundSku);
    }

    public static void sendEvent(Fragment fragment, String eventId, String param) {
        send(fragment.getActivity(), fragment, eventId, param, boundSku);
    }

    public static void sendEvent(Activity activity, String eventId, String param, long sku) {
        send(activity, activity, eventId, param, String.valueOf(sku));
    }

    private static void send(Activity activity, Object page, String eventId, String param, String sku) {
        // The page name comes from getClass(), so a subclass reports its own simple name rather
        // than its parent's.
        JDMaInterface.sendEvent(activity, eventId, param, page.getClass().getSimpleName(), sku);
    }
}
